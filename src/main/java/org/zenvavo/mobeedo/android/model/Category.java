/*
 * Describes one point-of-interest category that is loaded from a properties file and a PNG image
 * of the same base name on external storage. Every icon variant is derived from the white source
 * icon through CategoryUtils. Each variant is built lazily, cached in its own field and handed out
 * as a bitmap copy. Effective obtrusiveness is not stored: it is computed on each call from
 * Settings and, recursively, from the parent category in CategoryDAO. The static gallery
 * background, POI needle and obtrusiveness images must be assigned before the matching getters are
 * used.
 */
package org.zenvavo.mobeedo.android.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Locale;
import java.util.Properties;

import org.zenvavo.mobeedo.android.adapters.DoubleIconListItemInterface;
import org.zenvavo.mobeedo.android.providers.CategoryDAO;
import org.zenvavo.mobeedo.android.util.CategoryUtils;
import org.zenvavo.mobeedo.android.util.Settings;
import org.zenvavo.mobeedo.android.util.Tools;

public class Category implements DoubleIconListItemInterface {

    private static final String PROPERTY_OBTRUSIVENESS = "obtrusiveness";
    private static final String PROPERTY_BACKGROUND_COLOR = "color.background.hex";
    private static final String PROPERTY_LOCALE = "locale.";
    private static final String PROPERTY_LOCALE_FALLBACK = "locale.en";
    private static final String UNKNOWN_CATEGORY = "Unknown";
    private static final String PROPERTY_RANKING = "ranking";
    private static final String IMAGE_EXTENSION = ".png";
    private static final String IMAGE_STORAGE_DIRECTORY = "mobeedo/images";

    protected String id;
    /**
     * This is the plain icon read from disk, and every other icon variant is derived from it.
     */
    private Drawable iconWhite;

    // Drawable returned by getIcon() to user
    private Drawable icon;

    /**
     * These are lazily filled caches: each getter builds its variant once and afterwards returns
     * copies.
     */
    private Drawable iconSmall;
    private Drawable iconTiny;
    private Drawable iconObsolete;
    private Drawable iconNew;
    private Drawable iconPOI;
    private Drawable iconPOISelected;
    private Drawable iconPOIPrivate;
    protected int color;
    private String name;
    private int ranking;
    /**
     * This value comes from the properties file, with a default of 1. The value actually used
     * comes from getObtrusiveness.
     */
    protected int originalObtrusiveness = 1;

    /**
     * These shared images must be assigned before getIcon or any POI getter first builds its icon;
     * otherwise those getters throw IllegalStateException.
     */
    public static Drawable CATEGORY_GALLERY_BACKGROUND = null;
    public static Drawable CATEGORY_POI_NEEDLE = null;

    private Settings settings;

    /**
     * These five images are shown by getRightIcon for effective obtrusiveness 0 to 4. Until this
     * method is called, getRightIcon returns null.
     */
    public static void setObtrusivenessDrawables(Drawable off, Drawable silent, Drawable vibra, Drawable beep, Drawable vibraBeep) {
        rdObtrusivenessOff = off;
        rdObtrusivenessSilent = silent;
        rdObtrusivenessVibra = vibra;
        rdObtrusivenessBeep = beep;
        rdObtrusivenessVibraBeep = vibraBeep;
    }

    /**
     * The context is not used here, and id, name, color and icons are left unset.
     */
    public Category(Context context) {
        settings = Settings.instance();
    }

    public Category(String id,
                    Drawable iconWhite,
                    int color,
                    int obtrusiveness,
                    int ranking,
                    String name) {
        this.id = id;
        this.iconWhite = iconWhite;
        this.color = color;
        this.originalObtrusiveness = obtrusiveness;
        this.ranking = ranking;
        this.name = name;
        settings = Settings.instance();
    }

    /**
     * Builds a category from a properties file. Id, image, color, obtrusiveness, ranking and a
     * localized name are read in turn, and missing keys fall back to defaults.
     */
    public static Category createFromProperties(File propertiesFile) throws FileNotFoundException, IOException {
        if (propertiesFile == null) {
            throw new FileNotFoundException("Illegal Argument: Properties file must not be null.");
        }

        Properties prop = new Properties();
        // Closing in finally releases the stream even when load fails on malformed input.
        FileInputStream in = new FileInputStream(propertiesFile);
        try {
            prop.load(in);
        } finally {
            in.close();
        }

        // getImagePath applies the same Tools.getDetachedString call to the file name, so the
        // category id and its PNG file name come from one derivation.
        String id = Tools.getDetachedString(propertiesFile.getName(), '.');
        // The property holds hex digits without '#': "FF8800" becomes "#FF8800", and a missing
        // value means black. Malformed text makes Color.parseColor throw IllegalArgumentException.
        String color = "#" + prop.getProperty(
                PROPERTY_BACKGROUND_COLOR,
                "000000");
        // Non-numeric obtrusiveness or ranking values throw NumberFormatException.
        Integer obrusiveness = Integer.parseInt(prop.getProperty(
                PROPERTY_OBTRUSIVENESS,
                Integer.valueOf(1).toString()));
        Integer ranking = Integer.parseInt(prop.getProperty(
                PROPERTY_RANKING,
                "0"));
        // With a German default locale, for example, the lookup tries "locale.de", then
        // "locale.en", then "Unknown".
        String localeKey = new StringBuilder(PROPERTY_LOCALE).append(Locale.getDefault().getLanguage()).toString();
        String name = (String) (prop.containsKey(localeKey) ? prop.get(localeKey) :
                prop.containsKey(PROPERTY_LOCALE_FALLBACK) ? prop.get(PROPERTY_LOCALE_FALLBACK) :
                        UNKNOWN_CATEGORY);

        File imagePath = getImagePath(propertiesFile);
        Drawable iconWhite = new BitmapDrawable(imagePath.getAbsolutePath());

        if (id == null || iconWhite == null) {
            throw new IOException("Failed to retrieve category id or icon.");
        }
        Category category = new Category(
                id,
                iconWhite,
                Color.parseColor(color),
                obrusiveness,
                ranking,
                name);

        return category;
    }

    /**
     * Resolves <external storage>/mobeedo/images/<derived id>.png and throws FileNotFoundException
     * if the file is absent, which stops creation of a category with no image.
     */
    private static File getImagePath(File propertiesFile) throws FileNotFoundException {
        File dir = new File(Environment.getExternalStorageDirectory(), IMAGE_STORAGE_DIRECTORY);
        String imageName = new StringBuilder(
                Tools.getDetachedString(propertiesFile.getName(), '.'))
        .append(IMAGE_EXTENSION).toString();
        File path = new File(dir, imageName);
        if (!path.exists()) {
            throw new FileNotFoundException("File not found: " + path.getName());
        }
        return path;
    }

    ///////////////////////
    //// Icon Handling
    ///////////////////////

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getColor() {
        return color;
    }

    public Drawable getIconWhite() {
        return iconWhite;
    }

    /**
     * Unlike the other icon getters, this returns the cached instance itself rather than a copy,
     * so any change to its bounds is seen by every caller.
     */
    public Drawable getIcon() {
        if (icon == null) {
            if (CATEGORY_GALLERY_BACKGROUND == null) {
                throw new IllegalStateException("CATEGORY_GALLERY_BACKGROUND must be initialized!");
            }
            icon = CategoryUtils.makeIcon(iconWhite, CATEGORY_GALLERY_BACKGROUND, color);
        }
        return icon;
    }

    /**
     * This is derived from getIcon, so the gallery background must be set first. The copy lets
     * callers change bounds without touching the cached drawable.
     */
    public Drawable getIconSmall() {
        if (iconSmall == null) {
            iconSmall = CategoryUtils.makeIconSmall(getIcon());
        }
        return copy(iconSmall);
    }

    public Drawable getIconTiny() {
        if (iconTiny == null) {
            iconTiny = CategoryUtils.makeIconTiny(getIcon());
        }
        return copy(iconTiny);
    }

    public Drawable getIconObsolete() {
        if (iconObsolete == null) {
            iconObsolete = CategoryUtils.makeIconObsolete(getIcon());
        }
        return copy(iconObsolete);
    }

    public Drawable getIconNew() {
        if (iconNew == null) {
            iconNew = CategoryUtils.makeIconNew(getIcon());
        }
        return copy(iconNew);
    }

    /**
     * The needle must be set here, and the gallery background must be set through getIcon.
     */
    public Drawable getIconPOI() {
        if (iconPOI == null) {
            if (CATEGORY_POI_NEEDLE == null) {
                throw new IllegalStateException("CATEGORY_POI_NEEDLE must be initialized!");
            }
            iconPOI = CategoryUtils.makeIconPOI(getIcon(), CATEGORY_POI_NEEDLE);
        }
        return copy(iconPOI);
    }

    public Drawable getIconPOISelected() {
        if (iconPOISelected == null) {
            if (CATEGORY_POI_NEEDLE == null) {
                throw new IllegalStateException("CATEGORY_POI_NEEDLE must be initialized!");
            }
            // Same shape as the POI icon but tinted with a fixed yellow instead of the category
            // color, and the result is cached separately.
            iconPOISelected = CategoryUtils.makeIconPOI(CategoryUtils.makeIcon(iconWhite, CATEGORY_GALLERY_BACKGROUND, Color.rgb(200, 200, 0)), CATEGORY_POI_NEEDLE);
        }
        return copy(iconPOISelected);
    }

    public Drawable getIconPOIPrivate() {
        if (iconPOIPrivate == null) {
            if (CATEGORY_POI_NEEDLE == null) {
                throw new IllegalStateException("CATEGORY_POI_NEEDLE must be initialized!");
            }
            // A fixed red tint distinguishes the private POI icon from the ordinary one.
            iconPOIPrivate = CategoryUtils.makeIconPOI(CategoryUtils.makeIcon(iconWhite, CATEGORY_GALLERY_BACKGROUND, Color.rgb(200, 0, 0)), CATEGORY_POI_NEEDLE);
        }
        return copy(iconPOIPrivate);
    }

    /**
     * Renders d at its intrinsic size into a new ARGB_8888 bitmap. The source bounds are saved and
     * restored because the cached drawable is shared, and the copy receives those same bounds. A
     * drawable without intrinsic size reports -1, which makes createBitmap throw.
     */
    private static Drawable copy(Drawable d) {
        int w = d.getIntrinsicWidth();
        int h = d.getIntrinsicHeight();
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        Rect bounds = d.copyBounds();
        d.setBounds(0, 0, w, h);
        d.draw(c);
        d.setBounds(bounds);
        BitmapDrawable d2 = new BitmapDrawable(b);
        d2.setBounds(bounds);
        return d2;
    }

    ////////////////////////////
    //// Obtrusiveness Handling
    ////////////////////////////

    public int getObtrusiveness() {
        // Recomputed on every call. For a category with a parent, the parent's effective value is
        // resolved first, recursively up the chain, and passed to Settings as the inherited value.
        // A root category asks Settings alone.
        Category parent = CategoryDAO.instance().getParentCategory(getId());
        final int obtrusiveness;
        if (parent != null) {
            int parentObtrusiveness = parent.getObtrusiveness();
            obtrusiveness = settings.getCategoryObtrusiveness(this, parentObtrusiveness);
        } else {
            obtrusiveness = settings.getCategoryObtrusiveness(this);
        }
        return obtrusiveness;
    }

    public int getOriginalObtrusiveness() {
        return originalObtrusiveness;
    }

    ///////////////////////////////////////
    //// DoubleIconListItemInterface
    ///////////////////////////////////////

    @Override
    public Drawable getLeftIcon() {
        return getIcon();
    }

    @Override
    public Drawable getRightIcon() {
        Drawable rightIcon;
        // Maps effective obtrusiveness to an image: 0 off, 1 silent, 2 vibra, 3 beep, and 4 vibra
        // and beep. Any other value throws.
        switch (getObtrusiveness()) {
            case 0: rightIcon = rdObtrusivenessOff; break;
            case 1: rightIcon = rdObtrusivenessSilent; break;
            case 2: rightIcon = rdObtrusivenessVibra; break;
            case 3: rightIcon = rdObtrusivenessBeep; break;
            case 4: rightIcon = rdObtrusivenessVibraBeep; break;
            default:
                throw new IllegalArgumentException(
                        "Obtrusiveness "+originalObtrusiveness+" is not valid!");
        }
        return rightIcon;
    }
 
    @Override
    public String getText() {
        return name;
    }

    public int getRanking() {
        return ranking;
    }

    public boolean isActive() {
        // Because this follows effective obtrusiveness, it can change with settings or with a
        // parent category.
        return getObtrusiveness() != 0;
    }

    @Override
    public String toString() {
        // This calls getObtrusiveness, so printing a category queries CategoryDAO and Settings.
        return new StringBuilder("{[Category] id=").
                append(id).
                append(", obtr=").
                append(getObtrusiveness()).
                append(", name=").
                append(name).
                append("}").toString();
    }
    
    @Override
    public boolean equals(Object other) {
        // Effective obtrusiveness is part of equality, so two categories that are equal now can
        // differ after a setting changes.
        boolean isEqual = false;
        if(other instanceof Category) {
            Category otherCat = (Category)other;
            isEqual = otherCat.getId().equals(this.getId()) &&
            		  otherCat.getObtrusiveness() == this.getObtrusiveness() &&
            		  otherCat.getName().equals(this.getName());
        }
        return isEqual;
    }

    /**
     * Set only through setObtrusivenessDrawables and shared by all categories.
     */
    protected static Drawable rdObtrusivenessSilent;
    protected static Drawable rdObtrusivenessBeep;
    protected static Drawable rdObtrusivenessVibra;
    protected static Drawable rdObtrusivenessVibraBeep;
    protected static Drawable rdObtrusivenessOff;
}
