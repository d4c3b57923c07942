/*
 * Gallery of InfoAreaGroup items that selects by category id and draws an optional selector
 * drawable centered over the whole view on top of the items. Its adapter must be a
 * CategoryGalleryAdapter, which maps category ids to visible positions.
 */
package org.zenvavo.mobeedo.android.gallery;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Gallery;

import org.zenvavo.mobeedo.android.model.InfoAreaGroup;

public class CategoryGallery extends Gallery {
    /**
     * Null until setSelector is called; onDraw then skips the overlay.
     */
    private Drawable selector;

    public CategoryGallery(Context context) {
        super(context);
    }

    public CategoryGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CategoryGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Returns null when nothing is selected.
     */
    public String getSelectedCategoryId() {
        InfoAreaGroup group = (InfoAreaGroup) getSelectedItem();
        return group == null ? null : group.getCategoryId();
    }

    public void setSelector(int drawableId) {
        selector = getContext().getResources().getDrawable(drawableId);
    }

    /**
     * Selects the given category in a smart way. If the category cannot be
     * found in the gallery, no selection change happens.
     * 
     * @param categoryId
     * @param animate
     */
    public void selectCategory(String categoryId, boolean animate) {
        // The index counts only visible groups, so it is a gallery position, or -1 when the
        // category is absent or hidden.
        CategoryGalleryAdapter adapter = (CategoryGalleryAdapter) getAdapter();
        int index = adapter.getIndexOfCategory(categoryId);

        if (index != -1) {
            setSelection(index, animate);
        }
    }

    @Override
    public void setSelection(int position, boolean animate) {
        // selection nearly hasn't changed
        // if the new selection is still the same category

        InfoAreaGroup oldGroup = (InfoAreaGroup) getSelectedItem();
        String oldCatId = oldGroup == null ? null : oldGroup.getCategoryId();

        super.setSelection(position, animate);

        InfoAreaGroup newGroup = (InfoAreaGroup) getSelectedItem();
        String newCatId = newGroup == null ? null : newGroup.getCategoryId();

        // The item-selected listener is called directly only when both selections exist and share
        // a category. A listener must be set, or this call throws.
        if (oldCatId != null && newCatId != null) {
            if (oldCatId.equals(newCatId)) {
                getOnItemSelectedListener().onItemSelected(this,
                        getSelectedView(), getSelectedItemPosition(),
                        getSelectedItemId());
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The count is read before drawing, so the selector appears only when the gallery has
        // items.
        int count = getCount();
        super.onDraw(canvas);

        if (selector != null && count > 0) {
            // These are half sizes. For a 40x30 selector in a 200x100 gallery, the bounds run from
            // 80,35 to 120,65.
            int selWidth = selector.getIntrinsicWidth() / 2;
            int selHeight = selector.getIntrinsicHeight() / 2;

            int gxp = getWidth() / 2;
            int gyp = getHeight() / 2;

            selector.setBounds(gxp - selWidth, gyp - selHeight, gxp + selWidth, gyp + selHeight);
            selector.draw(canvas);
        }
    }

}
