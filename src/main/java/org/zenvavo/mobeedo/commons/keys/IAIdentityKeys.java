/*
 * String keys for identity entities and filters, built on the system keys inherited from
 * IASystemKeys.
 */
package org.zenvavo.mobeedo.commons.keys;

public class IAIdentityKeys extends IASystemKeys {
    // entities
    public final static String ID_ENTITY_NAME = "id.name"; // java.lang.String
    public final static String ID_ENTITY_PASSWD = "id.passwd";   // java.lang.String
    public final static String ID_ENTITY_EMAIL = "id.email"; // java.lang.String
    public final static String ID_ENTITY_PROVIDER = "id.provider"; // java.util.List<java.lang.String>
    public final static String ID_ENTITY_GROUPS = "id.groups"; // java.util.List<java.lang.String>
    /**
     * The .add and .remove variants use strings distinct from id.groups, and the same pattern
     * repeats for members below.
     */
    public final static String ID_ENTITY_GROUPS_ADD= "id.groups.add"; // java.util.List<java.lang.String>
    public final static String ID_ENTITY_GROUPS_REMOVE= "id.groups.remove"; // java.util.List<java.lang.String>
    public final static String ID_ENTITY_MEMBERS = "id.members"; // java.util.List<java.lang.String>
    public final static String ID_ENTITY_MEMBERS_ADD= "id.members.add"; // java.util.List<java.lang.String>
    public final static String ID_ENTITY_MEMBERS_REMOVE= "id.members.remove"; // java.util.List<java.lang.String>
    public final static String ID_ENTITY_PCL= "id.pcl"; // java.util.List<java.lang.String>
    public final static String ID_ENTITY_POLICY= "id.policy"; // org.zenvavo.mobeedo.commons.domain.pcl.IAPolicyEntity
    
    // filter
    public final static String ID_FILTER_NAME = "id.name";
    /**
     * Both filter keys reuse the entity strings, so ID_FILTER_NAME.equals(ID_ENTITY_NAME) holds,
     * as does the email pair; code keyed by string cannot tell entity from filter.
     */
    public final static String ID_FILTER_EMAIL = "id.email";
}
