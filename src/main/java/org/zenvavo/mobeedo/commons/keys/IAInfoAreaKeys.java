/*
 * String keys for info area attributes and for the criteria that filter them, extending the
 * inherited system keys. Entities carry an area box, speed and age ranges and descriptive fields;
 * filters offer a box, a 3D position, a time and a minimum area.
 */
package org.zenvavo.mobeedo.commons.keys;

public class IAInfoAreaKeys extends IASystemKeys {

    // entities
    public final static String IA_ENTITY_AREA = "ia.area"; // org.zenvavo.mobeedo.commons.domain.geo.BndBox
    public final static String IA_ENTITY_LOCALE = "ia.locale"; // java.util.Locale
    public final static String IA_ENTITY_CATEGORY = "ia.category"; // java.lang.Long
    public final static String IA_ENTITY_MIME = "ia.mime"; // java.lang.String
    public final static String IA_ENTITY_DESCRIPTION = "ia.description"; // java.lang.String
    public final static String IA_ENTITY_URL = "ia.url"; // java.lang.String
    public final static String IA_ENTITY_TIME_IN = "ia.time.in"; // java.util.Date
    /**
     * Speed and age are stored as from/to pairs, while filtering offers only single ia.speed and
     * ia.age keys.
     */
    public final static String IA_ENTITY_SPEED_FROM = "ia.speed.from"; // java.lang.Double
    public final static String IA_ENTITY_SPEED_TO = "ia.speed.to"; // java.lang.Double
    public final static String IA_ENTITY_AGE_FROM = "ia.age.from"; // java.lang.Integer
    public final static String IA_ENTITY_AGE_TO = "ia.age.to"; // java.lang.Integer
    public final static String IA_ENTITY_PRISM = "ia.prism"; // org.zenvavo.mobeedo.commons.domain.geo.IAPrismEntity
    public final static String IA_ENTITY_HTTP_POST = "ia.http.post"; // java.lang.Boolean

    // filter
    public final static String IA_FILTER_BOX = "ia.box"; // org.zenvavo.mobeedo.commons.domain.geo.BndBox
    /**
     * The box, pos3d, time, speed, age and area.min filter strings match no entity string here.
     */
    public final static String IA_FILTER_POS3D = "ia.pos3d"; // org.zenvavo.mobeedo.commons.domain.geo.Pos3d
    public final static String IA_FILTER_TIME = "ia.time"; // java.util.Date
    /**
     * This key and the category, mime, description and url filters share their strings with the
     * matching entity keys; for example, both locale constants equal "ia.locale".
     */
    public final static String IA_FILTER_LOCALE = "ia.locale";
    public final static String IA_FILTER_CATEGORY = "ia.category"; // java.lang.Long
    public final static String IA_FILTER_MIME = "ia.mime"; // java.lang.String
    public final static String IA_FILTER_DESCRIPTION = "ia.description"; // java.lang.String
    public final static String IA_FILTER_URL = "ia.url"; // java.lang.String
    public final static String IA_FILTER_SPEED = "ia.speed"; // java.lang.Double
    public final static String IA_FILTER_AGE = "ia.age"; // java.lang.Integer
    public final static String IA_FILTER_AREA_MIN = "ia.area.min"; // java.lang.Double

}
