/*
 * Models an information area whose attributes live in the inherited data map under "ia." keys and
 * are read back with type-specific defaults. Some state, such as encounter time, read flag and
 * owner, stays in plain fields. Category ids are dot-separated paths such as "food.pizza". Leaf
 * and first-level lists and the list icons are derived from them through CategoryDAO. Parcel
 * conversion goes through one shared ParcelInfoArea instance.
 */
package org.zenvavo.mobeedo.android.model;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Map;

import org.zenvavo.mobeedo.android.adapters.InfoAreaListItemInterface;
import org.zenvavo.mobeedo.android.model.parcel.ParcelInfoArea;
import org.zenvavo.mobeedo.android.providers.CategoryDAO;

public class InfoArea extends InfoObject implements InfoAreaListItemInterface {

    private static final String TAG = InfoArea.class.getSimpleName();

    /**
     * One shared helper serves both writeToParcel and CREATOR for every instance.
     */
    protected static ParcelInfoArea parcel = new ParcelInfoArea();
    protected long encountered;
    protected boolean read = false;
    protected double size = 0;
    
    /**
     * Defaults to 0, so isOwner(0) is true until setOwner is called.
     */
    protected long owner = 0;

    public InfoArea(Map<String,Object> datamap) {
        super(datamap);
    }

    public InfoArea() {
        super();
    }

    public long getEncountered() {
        return encountered;
    }

    public void setEncountered(long encountered) {
        this.encountered = encountered;
    }

    public long getSize() {
        // Reads the value stored under "ia.area" and returns Long.MAX_VALUE when it is absent.
        return get("ia.area", Long.MAX_VALUE);
    }

    public void setSize(long size) {
        this.data.put("ia.area", size);
    }
    
    public void setOwner(long ownerId) {
        this.owner = ownerId;
    }

    public boolean isOwner(long ownerId) {
        return owner == ownerId;
    }

    public void setRead(boolean isRead) {
        this.read = isRead;
    }

    @Override
    public boolean equals(Object other) {
        boolean isEqual = false;
        if(other instanceof InfoArea) {
            InfoArea otherInfoArea = (InfoArea) other;
            // Only the id is compared, so the descriptions, categories and flags of the two areas
            // may differ.
            isEqual = otherInfoArea.getId() == this.getId();
        }
        return isEqual;
    }

    /**
     * Keeps each category that no other entry starts with. For example, {"a", "a.b", "c"} yields
     * {"a.b", "c"}. Duplicate entries exclude each other, and null categories throw on length.
     */
    public String[] getLeafCategories() {
        String[] categories = getCategories();
        ArrayList<String> leafCats = new ArrayList<String>();
        for (int i = 0; i < categories.length; i++) {
            final String c = categories[i];
            boolean leaf = true;
            for (int j = 0; j < categories.length; j++) {
                if ((i != j) && (categories[j].startsWith(c))) {
                    leaf = false;
                }
            }
            if (leaf) {
                leafCats.add(c);
            }
        }
        return leafCats.toArray(new String[leafCats.size()]);
    }

    /**
     * Keeps the text before the first dot, dropping repeats while preserving first-seen order. For
     * example, {"food.pizza", "food.bar", "shop"} yields {"food", "shop"}.
     */
    public String[] getFirstLevelCategories() {
        String c;
        String[] categories = getCategories();

        ArrayList<String> flCats = new ArrayList<String>();
        for (int i = 0, max = categories.length; i < max; i++) {
            final int point_pos = categories[i].indexOf(".");
            if (point_pos != -1) {
                c = categories[i].substring(0, point_pos);
            }
            else
            {
                c = categories[i];
            }

            if(!flCats.contains(c))
            {
                flCats.add(c);
            }
        }

        return flCats.toArray(new String[flCats.size()]);
    }

    public boolean isRead() {
        return read;
    }

    // Implementation of Parcelable

    @Override
    public void writeToParcel(Parcel out, int flags) {
        parcel.write(out, this);
    }

    public static final Parcelable.Creator<InfoArea> CREATOR
    = new Parcelable.Creator<InfoArea>() {
        public InfoArea createFromParcel(Parcel in) {
            return parcel.create(in);
        }

        public InfoArea[] newArray(int size) {
            return new InfoArea[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    /* InfoAreaListItemInterface Implementation
     * 
     */

    @Override
    public Drawable getListIcon() {
        // Returns the full icon of the highest-ranking active category, or null when none is
        // active. Throws if no categories are stored.
        String[] categories = getCategories();
        if (categories == null) {
            throw new IllegalStateException(
                    "InfoArea " + getDescription() + ": categories are null");
        }
        CategoryDAO dao = CategoryDAO.instance();
        Category category = dao.getHighestRankingActiveCategory(categories);
        return category != null ? category.getIcon() : null;
    }

    /* InfoAreaListItemInterface Implementation
     * 
     */

    @Override
    public String getText() {
        return getDescription();
    }

    /* InfoAreaListItemInterface Implementation
     * 
     */

    @Override
    public Drawable getInfoAreaListIcon(Category category) {
        // Picks, among this area's categories that lie strictly below the given category and have
        // a white icon, the highest-ranking active one, and returns its white icon.
        CategoryDAO dao = CategoryDAO.instance();
        String[] categories = getCategories();
        ArrayList<String> catsInQuestion = new ArrayList<String>();
        for (int i = 0, max = categories.length; i < max; i++) {
            final Category currentCategory = dao.getCategory(categories[i]);
            // The added dot keeps only descendants. For "food", "food.pizza" matches, but "food"
            // and "foodcourt" do not.
            if (currentCategory.getId().startsWith(category.getId() + ".")) {
                if (currentCategory.getIconWhite() != null) {
                    catsInQuestion.add(categories[i]);
                }
            }
        }
        Category cat = dao.getHighestRankingActiveCategory(
                catsInQuestion.toArray(new String[catsInQuestion.size()]));
        // Null when no candidate is active, or when the chosen category equals the given one.
        return cat != null && !cat.equals(category) ? cat.getIconWhite() : null; 
    }

    public String[] getCategories() {
        // Null when no categories were set, which getListIcon rejects and the other category
        // helpers do not check.
        return get("ia.category", null);
    }

    public String getDescription() {
        return get("ia.description", "");
    }

    public String[] getLocales() {
        return get("ia.locale", null);
    }

    public String getUrl() {
        return get("ia.url", "");
    }


    public void setCategories(String[] cat) {
        this.data.put("ia.category", cat);
    }


    public void setDescription(String desc) {
        this.data.put("ia.description", desc);
    }


    public void setLocales(String[] locales) {
        this.data.put("ia.locale", locales);
    }


    public void setUrl(String url) {
        this.data.put("ia.url", url);
    }
    
    // Age range
    
    public void setAgeFrom(int ageFrom) {
        this.data.put("ia.age.from", ageFrom);
    }
    
    public int getAgeFrom() {
        return get("ia.age.from", 0);
    }
    
    public void setAgeTo(int ageTo) {
        this.data.put("ia.age.to", ageTo);
    }
    
    public int getAgeTo() {
        // With no stored value, the default range runs from 0 to 150.
        return get("ia.age.to", 150);
    }
    
    
    // Speed range, stored in tenths
    
    public double getSpeedFrom() {
        // Stored as an int count of tenths: a stored 123 reads back as 12.3.
        return get("ia.speed.from", 0)/10D;
    }
    
    public void setSpeedFrom(double speedFrom) {
        // The int cast truncates toward zero, so 12.34 is stored as 123 and loses its last digit.
        // Values above Integer.MAX_VALUE tenths clamp to that maximum.
        this.data.put("ia.speed.from", (int) ((10*speedFrom)));
    }
    
    public double getSpeedTo() {
        // When no value is stored, the default of 299792458 tenths reads back as 29979245.8.
        return get("ia.speed.to", (int) 299792458)/10D;
    }
    
    public void setSpeedTo(double speedTo) {
        this.data.put("ia.speed.to", (int) ((10*speedTo)));
    }
}
