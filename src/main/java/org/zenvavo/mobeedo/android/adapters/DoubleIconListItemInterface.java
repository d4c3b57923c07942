package org.zenvavo.mobeedo.android.adapters;

import android.graphics.drawable.Drawable;

/**
 * List item with text and two optional icons; callers must handle null icons.
 */
public interface DoubleIconListItemInterface {

  /**
   * @return The left icon of the list item. Might be null.
   */
  public Drawable getLeftIcon();
  
  /**
   * @return The right icon of the list item. Might be null.
   */
  public Drawable getRightIcon();

  /**
   * @return The text of the list item.
   */
  public String getText();
}
