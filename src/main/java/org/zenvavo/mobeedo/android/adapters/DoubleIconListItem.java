package org.zenvavo.mobeedo.android.adapters;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

/**
 * Implementation of a list item with some text left accompanied by an icon on the left
 * and an icon at the right.
 */
public class DoubleIconListItem implements DoubleIconListItemInterface {

  private String text;
  private Drawable leftIcon;
  private Drawable rightIcon;

  public DoubleIconListItem(String text, Drawable leftIcon, Drawable rightIcon) {
    this.text = text;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
  }

  /**
   * Equality uses only the text, so items with the same text but different icons are equal.
   * TextUtils.equals also treats two null texts as equal.
   */
  @Override
  public boolean equals(Object other) {
    return (other instanceof DoubleIconListItem) && TextUtils.equals(((DoubleIconListItem) other).text, text);
  }

  @Override
  public Drawable getLeftIcon() {
    return leftIcon;
  }
  
  @Override
  public Drawable getRightIcon() {
    return rightIcon;
  }
  
  @Override
  public String getText() {
    return text;
  }
}
