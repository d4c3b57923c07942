/*
 * Adapts one InfoAreaGroup per root category into a CategoryGallery, showing only groups that
 * report themselves visible, and only while categories are visible. setActiveInfoAreas feeds each
 * incoming info area to the groups of its first-level categories between beginUpdate and
 * endUpdate. It then drops obsolete entries at once, or hands removal to a timer that posts a
 * runnable to the handler. Every data change goes through doNotifyDataSetChanged, which recounts,
 * refreshes the gallery and reselects the saved category. onPause and onResume must bracket the
 * activity lifecycle, because they stop and recreate the timer.
 */
package org.zenvavo.mobeedo.android.gallery;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import org.zenvavo.mobeedo.android.model.Category;
import org.zenvavo.mobeedo.android.model.InfoArea;
import org.zenvavo.mobeedo.android.model.InfoAreaGroup;
import org.zenvavo.mobeedo.android.model.InfoAreaGroupEntry;
import org.zenvavo.mobeedo.android.providers.CategoryDAO;
import org.zenvavo.mobeedo.android.util.MobeedoConstants;

public class CategoryGalleryAdapter extends BaseAdapter {
    public static final int GALLERY_SPACING = 14;
    protected static final int MSG_REMOVAL_BEGIN = 1;
    protected static final int MSG_GROUP_REMOVED = 2;
    protected static final int MSG_INFOAREAS_CHANGED = 3;
    protected static final int MSG_REMOVAL_COMPLETE = 4;

    private final static String MYTAG = CategoryGalleryAdapter.class.getSimpleName();

    private Context context;

    /**
     * One group per root category, in the order CategoryDAO returns them; max_group_number holds
     * their number and is fixed at construction.
     */
    private Vector<InfoAreaGroup> groups;
    private int max_group_number;

    /**
     * Set by onPause; it stops an already posted remover from touching the groups.
     */
    private boolean paused;

    /**
     * When false, updateCount leaves count at 0, so the gallery shows no items.
     */
    private boolean categoriesVisible;
    private ImageView galleryOverlay;

    private String savedSelectedCategory = null;

    private CategoryGallery gallery;
    /**
     * Cached number of visible groups. getCount returns it, so it must be refreshed through
     * updateCount after any visibility change.
     */
    private int count = 0;

    /**
     * Replaced in onResume because a cancelled Timer cannot schedule further tasks.
     */
    private Timer timer = new Timer();

    /**
     * Created on the constructing thread. RemovalTask posts remover here, so group changes and
     * adapter notifications run on that thread rather than on the Timer thread.
     */
    private Handler handler = new Handler();
    private Runnable remover = new Runnable() {
        public void run() {
            if (paused)
                return;

            // The selection is saved before the groups shrink, so doNotifyDataSetChanged can
            // reselect the same category at its new position.
            saveSelectedCategory();

            for (int i = 0; i < max_group_number; i++) {
                InfoAreaGroup group = groups.get(i);
                group.removeExpiredInfoAreas();
            }

            doNotifyDataSetChanged();

            return;
        }
    };

    private boolean privateOnTop = false;

    public CategoryGalleryAdapter(Context c, CategoryGallery gallery, ImageView galleryOverlay) {
        context = c;
        this.gallery = gallery;
        this.galleryOverlay = galleryOverlay;

        CategoryDAO dao = CategoryDAO.instance();

        List<Category> categories = dao.getRootCategories();

        max_group_number = categories.size();

        groups = new Vector<InfoAreaGroup>(max_group_number);

        for (int i = 0; i < max_group_number; i++) {
            groups.add(new InfoAreaGroup(context, categories.get(i).getId()));
        }
    }

    public CategoryGalleryAdapter(Context c, CategoryGallery gallery) {
        this(c, gallery, null);
    }

    public String getSelectedCategory() {
        return gallery.getSelectedCategoryId();
    }

    /**
     * Incoming areas refresh the groups of all their first-level categories, and each of those ids
     * must match a root category because getGroup returns null otherwise. With delayedRemoval, the
     * groups end their update now and remover deletes expired areas after
     * INFOAREA_OBSOLETE_DURATION. Without it, obsolete areas are removed at once.
     */
    public void setActiveInfoAreas(List<InfoArea> newActiveInfoAreas, boolean delayedRemoval) {
        int ia_count = newActiveInfoAreas.size();
        int i;

        InfoArea ia;

        // notify all groups to begin updating
        for (i = 0; i < max_group_number; i++) {
            groups.get(i).beginUpdate();
        }

        // integrate new items
        for (i = 0; i < ia_count; i++) {
            ia = newActiveInfoAreas.get(i);

            // skip possible null entries
            if (ia == null) {
                continue;
            }

            String[] cats = ia.getFirstLevelCategories();
            int cats_count = cats.length;

            for (int j = 0; j < cats_count; j++) {
                getGroup(cats[j]).update(ia);
            }
        }

        // when using delayedRemoval, notify groups to begin removal now
        if (delayedRemoval) {
            for (i = 0; i < max_group_number; i++) {
                InfoAreaGroup group = groups.get(i);
                group.endUpdate();
            }

            // Scheduling throws IllegalStateException after onPause has cancelled the timer; the
            // exception is dropped, so that removal is skipped.
            try {
                timer.schedule(new RemovalTask(), MobeedoConstants.INFOAREA_OBSOLETE_DURATION);
            } catch (Exception e) {
            }
        } else {
            // remove obsolete entries
            for (i = 0; i < max_group_number; i++) {
                InfoAreaGroup group = groups.get(i);
                group.endUpdate();
                group.removeObsoleteInfoAreas();
            }
        }

        doNotifyDataSetChanged();
    }

    /**
     * Returns the InfoAreaGroup for the given category id. Returns null if the
     * category could not been found.
     * 
     * @param id
     *            the category id to get the InfoAreaGroup for
     * @return InfoAreaGroup for given category id or null if category could not
     *         been found.
     */
    private InfoAreaGroup getGroup(String id) {
        for (int i = 0; i < max_group_number; i++) {
            if (groups.get(i).getCategoryId().equals(id))
                return groups.get(i);
        }

        return null;
    }

    /**
     * The count is recomputed before notifying because getCount reads the cached value. The
     * selection is restored last, since positions may have shifted.
     */
    private void doNotifyDataSetChanged() {
        updateCount();
        notifyDataSetChanged();
        gallery.invalidate();

        restoreSelectedCategory();
    }

    /**
     * Positions count only visible groups and ignore categoriesVisible. With A visible, B hidden
     * and C visible, C maps to 1 and B to -1.
     */
    public int getIndexOfCategory(String categoryId) {
        if (categoryId == null) {
            return -1;
        } else {

            int pos = 0;
            for (int i = 0; i < max_group_number; i++) {
                InfoAreaGroup group = groups.get(i);

                if (group.getCategoryId().equals(categoryId) && group.isVisible()) {
                    return pos;
                }

                if (group.isVisible())
                    pos++;
            }
        }

        return -1;
    }

    /**
     * Gets the nth _visible_ InfoAreaGroup.
     * 
     * @param index
     *            visible index of InfoAreaGroup.
     * @return InfoAreaGroup at the given visible index.
     * @throws RuntimeException
     *             if there is no visible group with the given index.
     */
    private InfoAreaGroup getVisibleGroup(int index) {
        // Uses the same counting as getIndexOfCategory: with A visible, B hidden and C visible,
        // index 1 returns C.
        int count = 0;
        for (int i = 0; i < max_group_number; i++) {
            InfoAreaGroup group = groups.get(i);

            if (count == index && group.isVisible()) {
                return groups.get(i);
            }

            if (group.isVisible())
                count++;
        }

        RuntimeException e = new RuntimeException("OUCH! There is no visible group with index " + index);
        Log.e(MYTAG, "getVisibleGroup", e);
        throw e;
    }

    /**
     * Gets all info areas for given category, passing the privateOnTop
     * setting on to the group.
     * 
     * @param c
     * @return ArrayList with the group's InfoAreaGroupEntries
     */
    public ArrayList<InfoAreaGroupEntry> getInfoAreas(Category c) {
        // The category must be a root category that has a group.
        return getGroup(c.getId()).getInfoAreas(privateOnTop);
    }

    public void setPrivateOnTop(boolean privateOnTopp) {
        privateOnTop = privateOnTopp;
    }

    protected void updateCount() {
        count = 0;
        if (categoriesVisible) {
            for (int i = 0; i < max_group_number; i++) {
                if (groups.get(i).isVisible()) {
                    count++;
                }
            }
        }

    }

    public int getCount() {
        return count;

    }

    /**
     * A missing visible group yields null, which CategoryGallery treats as no selection.
     */
    public InfoAreaGroup getItem(int position) {
        InfoAreaGroup ret = null;
        try {
            ret = getVisibleGroup(position);
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * Positions double as ids; restoreSelectedCategory passes pos for both.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView i;
        // Unlike getItem, a nonnegative position past the visible groups throws from
        // getVisibleGroup.
        if (position < 0) {
            return null;
        }

        if (convertView == null) {
            i = new ImageView(context);
        } else {
            i = (ImageView) convertView;
        }

        InfoAreaGroup group = getVisibleGroup(position);
        CategoryDAO dao = CategoryDAO.instance();

        // Any status other than 0, 1 or 2 leaves the image untouched, so a recycled view keeps its
        // previous icon.
        Category category = dao.getCategory(group.getCategoryId());

        // group status: 0 = normal, 1 = new, 2 = obsolete
        switch (group.getStatus()) {
        case 0:
            i.setImageDrawable(category.getIcon());
            break;
        case 1:
            i.setImageDrawable(category.getIconNew());
            break;
        case 2:
            i.setImageDrawable(category.getIconObsolete());
            break;
        }

        i.setPadding(0, 5, 0, 0);

        return i;
    }

    /**
     * The timer is cancelled, so a pending RemovalTask never runs, and paused makes an already
     * posted remover return early.
     */
    public void onPause() {
        paused = true;
        timer.cancel();
        saveSelectedCategory();
    }

    /**
     * A fresh Timer is needed because the cancelled one rejects new tasks.
     */
    public void onResume() {
        timer = new Timer();
        paused = false;
        restoreSelectedCategory();
    }

    /**
     * The overlay is optional; INVISIBLE hides it but keeps its layout space.
     */
    public void setCategoriesVisible(boolean isVisible) {
        if (categoriesVisible == isVisible) // avoid unnecessary calculations if
            // state is the same as requested
            return;

        if (galleryOverlay != null) {
            if (isVisible) {
                galleryOverlay.setVisibility(View.VISIBLE);
            } else {
                galleryOverlay.setVisibility(View.INVISIBLE);
            }
        }

        categoriesVisible = isVisible;
        doNotifyDataSetChanged();
    }

    public void saveSelectedCategory() {
        savedSelectedCategory = getSelectedCategory();
    }

    /**
     * Nothing happens when no category was saved. If the saved category is still visible, it is
     * reselected through CategoryGallery.setSelection. Otherwise the listener is told the current
     * position, or position 0 when none is selected, or told that nothing is selected when the
     * gallery is empty. The gallery must have a listener.
     */
    public void restoreSelectedCategory() {
        if (savedSelectedCategory != null) {
            int index = getIndexOfCategory(savedSelectedCategory);
            if (index != -1) {
                gallery.setSelection(index, false);
            } else {
                if (count > 0) {
                    int pos = gallery.getSelectedItemPosition();
                    if (pos == -1 && count > 0) {
                        pos = 0;
                    }

                    if (pos < count) {
                        gallery.getOnItemSelectedListener().onItemSelected(gallery, gallery.getSelectedView(), pos, pos);
                    }
                } else {
                    gallery.getOnItemSelectedListener().onNothingSelected(gallery);
                }
            }
        }
    }

    // HELPERS
    private class RemovalTask extends TimerTask {
        /**
         * Runs on the Timer thread. Pending callbacks are removed first, so several finished tasks
         * collapse into one remover run.
         */
        @Override
        public void run() {
            handler.removeCallbacks(remover);
            handler.post(remover);
        }
    }

}
