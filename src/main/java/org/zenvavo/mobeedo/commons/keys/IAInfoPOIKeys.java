/*
 * String keys for point-of-interest entities and their filters, inheriting the system keys. An
 * entity is anchored at one 3D position, and filters select by box, time, closest position and
 * minimum relevance as well as by descriptive fields.
 */
package org.zenvavo.mobeedo.commons.keys;

public class IAInfoPOIKeys extends IASystemKeys {

    // Entities
    public final static String IP_ENTITY_POS = "ip.pos"; // org.zenvavo.mobeedo.commons.domain.geo.Pos3d
    public final static String IP_ENTITY_LOCALE = "ip.locale"; // java.util.Locale
    public final static String IP_ENTITY_CATEGORY = "ip.category"; // java.lang.Long
    public final static String IP_ENTITY_MIME = "ip.mime"; // java.lang.String
    public final static String IP_ENTITY_DESCRIPTION = "ip.description"; // java.lang.String
    public final static String IP_ENTITY_URL = "ip.url"; // java.lang.String
    /**
     * The tag key has no filter counterpart in this class.
     */
    public final static String IP_ENTITY_TAG = "ip.tag"; // java.lang.String
    public final static String IP_ENTITY_TIME_IN = "ip.time.in"; // java.util.Date
    public final static String IP_ENTITY_RELEVANCE = "ip.relevance"; // java.lang.Double
    public final static String IP_ENTITY_HTTP_POST = "ip.http.post"; // java.lang.Boolean

    // filter
    public final static String IP_FILTER_BOX = "ip.box"; // org.zenvavo.mobeedo.commons.domain.geo.BndBox
    public final static String IP_FILTER_TIME = "ip.time"; // java.util.Date
    public final static String IP_FILTER_CLOSEST = "ip.closest"; // org.zenvavo.mobeedo.commons.domain.geo.Pos3d
    /**
     * The locale, category, mime, description and url filters reuse the entity strings; for
     * example, both locale keys are "ip.locale".
     */
    public final static String IP_FILTER_LOCALE = "ip.locale";
    public final static String IP_FILTER_CATEGORY = "ip.category"; // java.lang.Long
    public final static String IP_FILTER_MIME = "ip.mime"; // java.lang.String
    public final static String IP_FILTER_DESCRIPTION = "ip.description"; // java.lang.String
    public final static String IP_FILTER_URL = "ip.url"; // java.lang.String
    /**
     * The filter key adds .min to the entity's ip.relevance, which keeps the two distinct.
     */
    public final static String IP_FILTER_RELEVANCE_MIN = "ip.relevance.min"; // java.lang.Double
}
