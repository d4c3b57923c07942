/*
 * Singleton that turns the current settings, display size and position into strings for URL
 * placeholders, using the text "null" wherever a value is absent. initialize must run before
 * instance(). The display metrics are read once in the constructor, so the size getters report the
 * size captured at that time.
 */
package org.zenvavo.mobeedo.android.deprecated;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import org.zenvavo.mobeedo.android.util.CurrentPositionInterface;
import org.zenvavo.mobeedo.android.util.Settings;

public class UrlReplacer {
    /**
     * Sentinel text substituted whenever a value is unavailable.
     */
    private static final String VALUE_NULL = "null";

    private static UrlReplacer instance = null;

    /**
     * Each call builds a new instance that replaces any earlier one.
     */
    public static void initialize(Context context, CurrentPositionInterface gps) {
        instance = new UrlReplacer(context, gps);
    }

    public static UrlReplacer instance() {
        if (instance == null) {
            throw new IllegalStateException("You need to initialize UrlReplacer before you can use it.");
        }

        return instance;
    }

    private CurrentPositionInterface position;
    /**
     * Looked up once when the instance is created; a null result makes getAge and getMime return
     * the sentinel.
     */
    private Settings settings = Settings.instance();
    private DisplayMetrics displayMetrics;

    private UrlReplacer(Context context, CurrentPositionInterface gps) {
        position = gps;

        displayMetrics = new DisplayMetrics();
        WindowManager mWinMgr = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = mWinMgr.getDefaultDisplay();
        display.getMetrics(displayMetrics);
    }

    public String getAge() {
        if (settings == null) {
            return VALUE_NULL;
        } else {
            int age = settings.getAge();
            // -1 means no age is set; for example 30 becomes "30" and -1 becomes "null".
            if (age == -1) {
                return VALUE_NULL;
            } else {
                return Integer.toString(age);
            }
        }
    }

    public String getMime() {
        if (settings == null) {
            return VALUE_NULL;
        } else {
            return settings.getMimeString();
        }
    }

    public String getDisplayHeight() {
        return Integer.toString(displayMetrics.heightPixels);
    }

    public String getDisplayWidth() {
        return Integer.toString(displayMetrics.widthPixels);
    }

    public String getLatitude() {
        double lat =position.getCurrentLatitude();
        // Exactly 0.0 is taken as no position fix, so a true zero latitude is also reported as
        // "null"; the longitude getter follows the same rule.
        if (lat == 0.0) {
            return VALUE_NULL;
        } else {
            return Double.toString(lat);
        }
    }

    public String getLongitude() {
        double lng = position.getCurrentLongitude();
        if (lng == 0.0) {
            return VALUE_NULL;
        } else {
            return Double.toString(lng);
        }
    }

    public String getSpeed() {
        // Speed is boxed, so null from the position source means unknown.
        Float speed = position.getCurrentSpeed();
        if (speed == null) {
            return VALUE_NULL;
        } else {
            return Float.toString(speed);
        }
    }
}
