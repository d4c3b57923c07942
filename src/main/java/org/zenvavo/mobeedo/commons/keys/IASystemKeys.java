/*
 * Base string keys shared by IAContentKeys, IAIdentityKeys, IAInfoAreaKeys, IAInfoPOIKeys,
 * IAInfoWayKeys and IAPredefinedAreaKeys, which extend it and so expose these constants too. All
 * strings start with sys., which keeps them apart from the domain-prefixed keys of those classes.
 */
package org.zenvavo.mobeedo.commons.keys;

public class IASystemKeys {

    //
    // entities
    //
    public final static String SYS_ENTITY_ID = "sys.id"; // java.lang.Long
    public final static String SYS_ENTITY_TIME_CREATED = "sys.time.created"; // java.util.Date
    public final static String SYS_ENTITY_TIME_MODIFIED = "sys.time.modified"; // java.util.Date
    public final static String SYS_ENTITY_TIME_EXPIRES = "sys.time.expires"; // java.util.Date
    public final static String SYS_ENTITY_PROVIDER = "sys.provider"; // java.lang.Long
    public final static String SYS_ENTITY_STATE = "sys.state"; // java.lang.Long
    public final static String SYS_ENTITY_OWNER = "sys.owner"; // java.lang.Long
    public final static String SYS_ENTITY_ACL = "sys.acl"; // java.lang.Long
    // access rights
    public final static String SYS_ENTITY_ACCESS = "sys.access"; // java.lang.Long

    //
    // filter
    //
    public final static String SYS_FILTER_PROVIDERS = "sys.providers"; // java.util.List<java.lang.String>
    /**
     * The owner and state filters reuse the entity strings, so sys.owner and sys.state serve both
     * sides.
     */
    public final static String SYS_FILTER_OWNER = "sys.owner"; // java.lang.Long
    public final static String SYS_FILTER_TIME_CREATED_FROM = "sys.time.created.from"; // java.util.Date
    public final static String SYS_FILTER_TIME_MODIFIED_FROM = "sys.time.modified.from"; // java.util.Date
    public final static String SYS_FILTER_TIME_EXPIRES_FROM = "sys.time.expires.from"; // java.util.Date
    /**
     * Each date range pairs a .from key with a .to key, and the .to keys carry no type note.
     */
    public final static String SYS_FILTER_TIME_CREATED_TO = "sys.time.created.to";
    public final static String SYS_FILTER_TIME_MODIFIED_TO = "sys.time.modified.to";
    public final static String SYS_FILTER_TIME_EXPIRES_TO = "sys.time.expires.to";
    public final static String SYS_FILTER_STATE = "sys.state";
    /**
     * sys.result.max has no entity counterpart, and the plural sys.providers is distinct from the
     * entity's sys.provider.
     */
    public final static String SYS_FILTER_RESULT_MAX = "sys.result.max";
}
