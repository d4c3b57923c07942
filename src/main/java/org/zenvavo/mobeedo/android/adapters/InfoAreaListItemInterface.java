package org.zenvavo.mobeedo.android.adapters;

import android.graphics.drawable.Drawable;

import org.zenvavo.mobeedo.android.model.Category;

/**
 * Interface of a list item with some text accompanied by a category specific icon.
 */
public interface InfoAreaListItemInterface {

  /**
   * Returns the icon to list the <code>InfoArea</code> in the specified category
   * @param category Category
   * @return The icon of the list item. Might be null.
   */
  public Drawable getInfoAreaListIcon(Category category);
  
  /**
   * @return The text of the list item.
   */
  public String getText();
}
