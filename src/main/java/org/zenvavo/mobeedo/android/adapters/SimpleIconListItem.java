/*
 * Holds a fixed text and icon for a list row; two items are equal when their texts are equal,
 * whatever their icons.
 */
package org.zenvavo.mobeedo.android.adapters;

import android.graphics.drawable.Drawable;

/**
 * Implementation of a list item with a text and an Icon.
 */
public class SimpleIconListItem implements SimpleIconListItemInterface {

  private String text;
  private Drawable icon;

  public SimpleIconListItem(String text, Drawable icon) {
    this.text = text;
    this.icon = icon;
  }

  @Override
  public boolean equals(Object other) {
    // Calls equals on the other item's text, so that text must not be null.
    return (other instanceof SimpleIconListItem) && (((SimpleIconListItem) other).text.equals(text));
  }
  
  @Override
  public String getText() {
    return text;
  }

  @Override
  public Drawable getListIcon() {
    return icon;
  }

}
