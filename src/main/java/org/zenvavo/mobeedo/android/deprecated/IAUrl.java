/*
 * Fills ${NAME} placeholders in a URL template with current device values taken from a
 * UrlReplacer. The public constants are the placeholder names. The private constants wrap each
 * name in ${ } twice: literally, for detection with indexOf, and in regex-escaped form, for
 * String.replaceAll.
 */
package org.zenvavo.mobeedo.android.deprecated;

public class IAUrl {
    public static final String URL_PARAM_SPEED = "M_SPEED";
    public static final String URL_PARAM_AGE = "M_AGE";
    public static final String URL_PARAM_DISPLAY_HEIGHT = "M_DISPLAY_HEIGHT";
    public static final String URL_PARAM_DISPLAY_WIDTH = "M_DISPLAY_WIDTH";
    public static final String URL_PARAM_LAT = "M_LAT";
    public static final String URL_PARAM_LONG = "M_LONG";

    /**
     * Literal delimiters, used only to build the plain search strings checked with indexOf.
     */
    private static final String PARAM_OPEN = "${";
    private static final String PARAM_CLOSE = "}";
    /**
     * Regex-escaped delimiters: replaceAll takes a regular expression in which $ and { are
     * special, so the unescaped form would not match the literal text.
     */
    private static final String PARAM_OPEN_ESCAPED = "\\$\\{";
    private static final String PARAM_CLOSE_ESCAPED = "\\}";

    private static final String REPLACE_URL_PARAM_SPEED = PARAM_OPEN + URL_PARAM_SPEED + PARAM_CLOSE;
    private static final String REPLACE_URL_PARAM_AGE = PARAM_OPEN + URL_PARAM_AGE + PARAM_CLOSE;
    private static final String REPLACE_URL_PARAM_DISPLAY_HEIGHT = PARAM_OPEN + URL_PARAM_DISPLAY_HEIGHT + PARAM_CLOSE;
    private static final String REPLACE_URL_PARAM_DISPLAY_WIDTH = PARAM_OPEN + URL_PARAM_DISPLAY_WIDTH + PARAM_CLOSE;
    private static final String REPLACE_URL_PARAM_LONG = PARAM_OPEN + URL_PARAM_LONG + PARAM_CLOSE;
    private static final String REPLACE_URL_PARAM_LAT = PARAM_OPEN + URL_PARAM_LAT + PARAM_CLOSE;

    private static final String REPLACE_URL_PARAM_SPEED_ESCAPED = PARAM_OPEN_ESCAPED + URL_PARAM_SPEED + PARAM_CLOSE_ESCAPED;
    private static final String REPLACE_URL_PARAM_AGE_ESCAPED = PARAM_OPEN_ESCAPED + URL_PARAM_AGE + PARAM_CLOSE_ESCAPED;

    private static final String REPLACE_URL_PARAM_DISPLAY_HEIGHT_ESCAPED = PARAM_OPEN_ESCAPED + URL_PARAM_DISPLAY_HEIGHT + PARAM_CLOSE_ESCAPED;
    private static final String REPLACE_URL_PARAM_DISPLAY_WIDTH_ESCAPED = PARAM_OPEN_ESCAPED + URL_PARAM_DISPLAY_WIDTH + PARAM_CLOSE_ESCAPED;
    private static final String REPLACE_URL_PARAM_LONG_ESCAPED = PARAM_OPEN_ESCAPED + URL_PARAM_LONG + PARAM_CLOSE_ESCAPED;
    private static final String REPLACE_URL_PARAM_LAT_ESCAPED = PARAM_OPEN_ESCAPED + URL_PARAM_LAT + PARAM_CLOSE_ESCAPED;


    /**
     * Each placeholder found in source is replaced at every occurrence by the value of the
     * matching getter, and that getter is called only when its placeholder occurs. Text without
     * placeholders comes back unchanged. For example, "a/${M_LAT}/b" with a latitude of 47.5
     * becomes "a/47.5/b".
     */
    public static String replace(String source, UrlReplacer replacer) {
        String hit = source;

        // The test uses the original source, while each replacement applies to hit so the results
        // of earlier steps are kept.
        if (source.indexOf(REPLACE_URL_PARAM_SPEED) != -1) {
            // The replacement string also goes through replaceAll's rules, where $ and backslash
            // are special; the numeric strings and "null" from UrlReplacer contain neither.
            hit = hit.replaceAll(REPLACE_URL_PARAM_SPEED_ESCAPED, replacer.getSpeed());
        }

        if (source.indexOf(REPLACE_URL_PARAM_AGE) != -1) {
            hit = hit.replaceAll(REPLACE_URL_PARAM_AGE_ESCAPED, replacer.getAge());
        }

        if (source.indexOf(REPLACE_URL_PARAM_DISPLAY_HEIGHT) != -1) {
            hit = hit.replaceAll(REPLACE_URL_PARAM_DISPLAY_HEIGHT_ESCAPED, replacer.getDisplayHeight());
        }

        if (source.indexOf(REPLACE_URL_PARAM_DISPLAY_WIDTH) != -1) {
            hit = hit.replaceAll(REPLACE_URL_PARAM_DISPLAY_WIDTH_ESCAPED, replacer.getDisplayWidth());
        }

        if (source.indexOf(REPLACE_URL_PARAM_LONG) != -1) {
            hit = hit.replaceAll(REPLACE_URL_PARAM_LONG_ESCAPED, replacer.getLongitude());
        }

        if (source.indexOf(REPLACE_URL_PARAM_LAT) != -1) {
            hit = hit.replaceAll(REPLACE_URL_PARAM_LAT_ESCAPED, replacer.getLatitude());
        }

        // http://www.example.com/comment/time/M_TIME/lat/${M_LAT}/long/${M_LONG}/height/${M_DISPLAY_HEIGHT}/width/${M_DISPLAY_WIDTH}/speed/${M_SPEED}/age/${M_AGE}
        return hit;
    }

}
