package org.zenvavo.mobeedo.android.adapters;

import android.graphics.drawable.Drawable;

/**
 * Interface of a list item with a text and an Icon.
 */
public interface SimpleIconListItemInterface {

  /**
   * @return The text of the list item.
   */
  public String getText();

  /**
   * @return The icon for a list item. Might be null.
   */
  public Drawable getListIcon();

}
