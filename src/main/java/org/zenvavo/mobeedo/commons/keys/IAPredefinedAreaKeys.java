/*
 * String keys for predefined area entities and filters, with the system keys inherited.
 */
package org.zenvavo.mobeedo.commons.keys;

public class IAPredefinedAreaKeys extends IASystemKeys {

    // entities
    public final static String PA_ENTITY_NAME = "pa.name"; // java.lang.String
    public final static String PA_ENTITY_TYPE = "pa.type"; // java.lang.String
    public final static String PA_ENTITY_AREA = "pa.area"; // org.zenvavo.mobeedo.commons.domain.geo.Box
    public final static String PA_ENTITY_PRISM = "pa.prism"; // org.zenvavo.mobeedo.commons.domain.geo.IAPrismEntity

    // filters
    public final static String PA_FILTER_NAME = "pa.name";
    /**
     * Both filter keys equal their entity strings, so pa.name and pa.type each serve as an entity
     * key and as a filter key.
     */
    public final static String PA_FILTER_TYPE = "pa.type";
}
