/*
 * Flat catalogue of policy strings, one per action or guarded attribute, arranged by domain. Names
 * follow the pattern domain.crud.operation for create, change and remove rights and
 * domain.key.attribute for rights over a single attribute. The monitor, importer, admin and
 * feature groups use shorter two- or three-part names. It extends nothing, so unlike the entity
 * key classes no sys.* keys come with it.
 */
package org.zenvavo.mobeedo.commons.keys;

public class IAPolicyKeys {
    //
    // Policy
    //
    public final static String PCL_ACCOUNT_LOGIN = "account.login";
    public final static String PCL_ACCOUNT_QUERY = "account.crud.query";
    public final static String PCL_ACCOUNT_CREATE = "account.crud.create";
    public final static String PCL_ACCOUNT_CHANGE = "account.crud.change";
    public final static String PCL_ACCOUNT_REMOVE = "account.crud.remove";
    /**
     * Each key entry names one attribute; pcl and acl appear for both accounts and groups, and the
     * add/remove pairs cover group membership changes.
     */
    public final static String PCL_ACCOUNT_KEY_PCL = "account.key.pcl";
    public final static String PCL_ACCOUNT_KEY_ACL = "account.key.acl";
    public final static String PCL_ACCOUNT_KEY_GROUPS_ADD = "account.key.groups.add";
    public final static String PCL_ACCOUNT_KEY_GROUPS_REMOVE = "account.key.groups.remove";

    /**
     * Groups have no login or query entry, but they add an owner key that accounts lack.
     */
    public final static String PCL_GROUP_CREATE = "group.crud.create";
    public final static String PCL_GROUP_CHANGE = "group.crud.change";
    public final static String PCL_GROUP_REMOVE = "group.crud.remove";
    public final static String PCL_GROUP_KEY_OWNER = "group.key.owner";
    public final static String PCL_GROUP_KEY_PCL = "group.key.pcl";
    public final static String PCL_GROUP_KEY_ACL = "group.key.acl";
    public final static String PCL_GROUP_KEY_MEMBERS_ADD = "group.key.groups.add";
    public final static String PCL_GROUP_KEY_MEMBERS_REMOVE = "group.key.groups.remove";

    /**
     * Content, info area, info POI and info way share nine suffixes, differing only in prefix:
     * crud.create, crud.change, crud.remove, key.owner, key.acl, key.provider,
     * key.provider.groups, key.acl.private and key.acl.readonly.
     */
    public final static String PCL_CONTENT_CREATE = "content.crud.create";
    public final static String PCL_CONTENT_CHANGE = "content.crud.change";
    public final static String PCL_CONTENT_REMOVE = "content.crud.remove";
    public final static String PCL_CONTENT_KEY_OWNER = "content.key.owner";
    public final static String PCL_CONTENT_KEY_ACL = "content.key.acl";
    public final static String PCL_CONTENT_KEY_PROVIDER = "content.key.provider";
    public final static String PCL_CONTENT_KEY_PROVIDER_GROUPS = "content.key.provider.groups";
    /**
     * The private and readonly entries extend key.acl by a third segment.
     */
    public final static String PCL_CONTENT_KEY_ACL_PRIVATE = "content.key.acl.private";
    public final static String PCL_CONTENT_KEY_ACL_READONLY = "content.key.acl.readonly";

    /**
     * The prefixes ia, ip and iw match those of IAInfoAreaKeys, IAInfoPOIKeys and IAInfoWayKeys,
     * so a policy string and an entity key can start alike. They are never equal, because the
     * entity keys lack the crud and key segments.
     */
    public final static String PCL_INFOAREA_CREATE = "ia.crud.create";
    public final static String PCL_INFOAREA_CHANGE = "ia.crud.change";
    public final static String PCL_INFOAREA_REMOVE = "ia.crud.remove";
    public final static String PCL_INFOAREA_KEY_OWNER = "ia.key.owner";
    public final static String PCL_INFOAREA_KEY_ACL = "ia.key.acl";
    public final static String PCL_INFOAREA_KEY_PROVIDER = "ia.key.provider";
    public final static String PCL_INFOAREA_KEY_PROVIDER_GROUPS = "ia.key.provider.groups";
    public final static String PCL_INFOAREA_KEY_ACL_PRIVATE = "ia.key.acl.private";
    public final static String PCL_INFOAREA_KEY_ACL_READONLY = "ia.key.acl.readonly";

    public final static String PCL_INFOPOI_CREATE = "ip.crud.create";
    public final static String PCL_INFOPOI_CHANGE = "ip.crud.change";
    public final static String PCL_INFOPOI_REMOVE = "ip.crud.remove";
    public final static String PCL_INFOPOI_KEY_OWNER = "ip.key.owner";
    public final static String PCL_INFOPOI_KEY_ACL = "ip.key.acl";
    public final static String PCL_INFOPOI_KEY_PROVIDER = "ip.key.provider";
    public final static String PCL_INFOPOI_KEY_PROVIDER_GROUPS = "ip.key.provider.groups";
    public final static String PCL_INFOPOI_KEY_ACL_PRIVATE = "ip.key.acl.private";
    public final static String PCL_INFOPOI_KEY_ACL_READONLY = "ip.key.acl.readonly";

    public final static String PCL_INFOWAY_CREATE = "iw.crud.create";
    public final static String PCL_INFOWAY_CHANGE = "iw.crud.change";
    public final static String PCL_INFOWAY_REMOVE = "iw.crud.remove";
    public final static String PCL_INFOWAY_KEY_OWNER = "iw.key.owner";
    public final static String PCL_INFOWAY_KEY_ACL = "iw.key.acl";
    public final static String PCL_INFOWAY_KEY_PROVIDER = "iw.key.provider";
    public final static String PCL_INFOWAY_KEY_PROVIDER_GROUPS = "iw.key.provider.groups";
    public final static String PCL_INFOWAY_KEY_ACL_PRIVATE = "iw.key.acl.private";
    public final static String PCL_INFOWAY_KEY_ACL_READONLY = "iw.key.acl.readonly";

    /**
     * Predefined areas have only the create, change and remove trio, with no key entries.
     */
    public final static String PCL_PREDEFINEDAREA_CREATE = "pa.crud.create";
    public final static String PCL_PREDEFINEDAREA_CHANGE = "pa.crud.change";
    public final static String PCL_PREDEFINEDAREA_REMOVE = "pa.crud.remove";
    
    /**
     * Monitor entries are two-part names under a shared monitor prefix, and none equals a figure
     * key in IAMonitoringKeys.
     */
    public final static String PCL_MONITOR_TICKET = "monitor.ticket";
    public final static String PCL_MONITOR_LOAD = "monitor.load";
    public final static String PCL_MONITOR_LIMIT = "monitor.limit";

    public final static String PCL_MONITOR_ACCOUNT = "monitor.account";
    public final static String PCL_MONITOR_GROUP = "monitor.group";
    public final static String PCL_MONITOR_INFOAREA = "monitor.infoarea";
    public final static String PCL_MONITOR_INFOPOI = "monitor.infopio";
    public final static String PCL_MONITOR_CONTENT = "monitor.content";

    /**
     * Importer entries sit outside the entity domains and have no crud form.
     */
    public final static String PCL_IMPORTER_LOGIN = "importer.login";
    public final static String PCL_IMPORTER_STATISTIC = "importer.statistic";
    
    /**
     * Of the admin entries, the three blocking ones add a third segment under admin.blocking.
     */
    public final static String PCL_ADMIN_CACHE = "admin.cache";
    public final static String PCL_ADMIN_LOGGING = "admin.logging";
    public final static String PCL_ADMIN_LANGUAGE = "admin.language";
    public final static String PCL_ADMIN_CATEGORY = "admin.category";
    public final static String PCL_ADMIN_BLOCKING_NAMES = "admin.blocking.names";
    public final static String PCL_ADMIN_BLOCKING_AREA = "admin.blocking.area";
    public final static String PCL_ADMIN_BLOCKING_FUNCTIONS = "admin.blocking.functions";
    
    /**
     * Feature entries abbreviate the info area as ia, like the domain prefixes above.
     */
    public final static String PCL_FEATURE_RESULT_SIZE = "feature.result.size";
    public final static String PCL_FEATURE_INFOAREA_SIZE = "feature.ia.size";
}
