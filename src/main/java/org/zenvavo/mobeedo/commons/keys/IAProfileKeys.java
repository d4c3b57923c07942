/*
 * String keys for profile data that ties a ticket to an account, its groups, an effective policy,
 * an id list and an access time; it does not extend IASystemKeys.
 */
package org.zenvavo.mobeedo.commons.keys;

public class IAProfileKeys {

    public final static String PROFILE_ENTITY_TICKET = "profile.ticket"; // java.lang.String
    public final static String PROFILE_ENTITY_ACCOUNT_ID = "profile.account.id"; // java.lang.Long
    public final static String PROFILE_ENTITY_GROUP_IDS = "profile.group.ids"; // java.util.List<java.lang.Long>
    public final static String PROFILE_ENTITY_EFFECTIVE_POLICY = "profile.effective.policy"; // org.zenvavo.mobeedo.commons.domain.pcl.IAPolicyEntity
    public final static String PROFILE_ENTITY_EFFECTIVE_IDS = "profile.effective.ids"; // java.util.List<java.lang.String>
    public final static String PROFILE_ENTITY_TIME_ACCESS = "profile.time.access"; // java.util.Date
}
