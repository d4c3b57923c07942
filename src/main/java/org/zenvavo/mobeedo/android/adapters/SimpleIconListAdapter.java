/*
 * Feeds an Android list from a fixed array of items, one row per item with its text and its icon.
 * getCount and getItem read the array directly, and an item's id is simply its position. getView
 * reuses the recycled row when the list passes one in, otherwise it inflates the layout resource.
 * It then fills the views with the ids android.R.id.text1 and android.R.id.icon, so every row
 * layout must contain both.
 */
package org.zenvavo.mobeedo.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Adapter implementation for a list of items with a text and an icon.
 */
public class SimpleIconListAdapter extends BaseAdapter {

  // ======================================================================
  // Members
  // ======================================================================

  private Context context;
  private int layoutId;
  /**
   * Kept by reference, not copied, so changes to the array show the next time the list asks; a
   * null array makes getCount throw.
   */
  private SimpleIconListItemInterface[] items;

  // ======================================================================
  // Constructors
  // ======================================================================

  public SimpleIconListAdapter(Context context, int layoutId, SimpleIconListItemInterface[] items) {
    this.context = context;
    this.layoutId = layoutId;
    this.items = items;
  }

  // ======================================================================
  // Methods
  // ======================================================================

  // -----------------------------------------------------------------------
  //  Override Methods of BaseAdapter
  // -----------------------------------------------------------------------

  @Override
  public int getCount() {
    return items.length;
  }

  @Override
  public Object getItem(int position) {
    return items[position];
  }

  @Override
  public long getItemId(int position) {
    // The position doubles as the id, so an id names an item only while the array keeps its order.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View view;
    if (convertView == null) {
      LayoutInflater vi = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      // With a null parent the layout_ parameters on the XML root are not applied.
      view = vi.inflate(layoutId, null);
    }
    else {
      view = convertView;
    }

    SimpleIconListItemInterface item = items[position];
    // A layout without either view gives null here and a NullPointerException when the text or the
    // icon is set.
    TextView text = (TextView) view.findViewById(android.R.id.text1);
    text.setText(item.getText());
    ImageView icon = (ImageView) view.findViewById(android.R.id.icon);
    icon.setImageDrawable(item.getListIcon());

    return view;
  }
}
