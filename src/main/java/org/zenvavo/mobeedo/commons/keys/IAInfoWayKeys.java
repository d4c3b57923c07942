/*
 * String keys for way entities, whose geometry lives under iw.path, and for filtering them, on top
 * of the inherited system keys.
 */
package org.zenvavo.mobeedo.commons.keys;

public class IAInfoWayKeys extends IASystemKeys {

    // entities
    public final static String IW_ENTITY_PATH = "iw.path"; // org.zenvavo.mobeedo.commons.domain.geo.BndGeo
    public final static String IW_ENTITY_LOCALE = "iw.locale"; // java.util.Locale
    public final static String IW_ENTITY_CATEGORY = "iw.category"; // java.lang.Long
    public final static String IW_ENTITY_MIME = "iw.mime"; // java.lang.String
    public final static String IW_ENTITY_DESCRIPTION = "iw.description"; // java.lang.String
    public final static String IW_ENTITY_URL = "iw.url"; // java.lang.String
    public final static String IW_ENTITY_TIME_IN = "iw.time.in"; // java.util.Date
    public final static String IW_ENTITY_HTTP_POST = "ip.http.post"; // java.lang.Boolean

    // filter
    public final static String IW_FILTER_BOX = "iw.box"; // org.zenvavo.mobeedo.commons.domain.geo.BndBox
    public final static String IW_FILTER_TIME = "iw.time"; // java.util.Date
    /**
     * The locale, category, mime, description and url filter keys equal their entity keys; for
     * example, both locale keys are "iw.locale".
     */
    public final static String IW_FILTER_LOCALE = "iw.locale";
    public final static String IW_FILTER_CATEGORY = "iw.category"; // java.lang.Long
    public final static String IW_FILTER_MIME = "iw.mime"; // java.lang.String
    public final static String IW_FILTER_DESCRIPTION = "iw.description"; // java.lang.String
    public final static String IW_FILTER_URL = "iw.url"; // java.lang.String
    /**
     * The box, time and area.min filters use strings that match no entity key in this class.
     */
    public final static String IW_FILTER_AREA_MIN = "iw.area.min"; // java.lang.Double
}
