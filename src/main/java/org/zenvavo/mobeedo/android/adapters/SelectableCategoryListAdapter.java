/*
 * Shows categories as rows indented by their depth, each with optional left and right icons and a
 * text. One layout is used for the normal view and another for the drop-down view, and both go
 * through the shared getView helper. That helper casts each item to Category to look up its level
 * by id. Besides display, the adapter writes obtrusiveness values into the shared Settings
 * instance and saves them. It does this either for one category and its sub-categories found in
 * the list, or for the categories CategoryDAO.getCategories(2) returns.
 */
package org.zenvavo.mobeedo.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.zenvavo.mobeedo.android.model.Category;
import org.zenvavo.mobeedo.android.providers.CategoryDAO;
import org.zenvavo.mobeedo.android.util.Settings;

/**
 * Adapter implementation for a list of (maybe highlighted/marked) items.
 */
public class SelectableCategoryListAdapter extends BaseAdapter {

  // ======================================================================
  // Members
  // ======================================================================

  private Context context;
  private int layoutId;
  /**
   * Stays 0 until setDropDownViewResource is called, and getDropDownView inflates with this id, so
   * set it before the drop-down is shown.
   */
  private int dropdownLayoutId;
  private List<Category> items;
  private Settings settings;

  // ======================================================================
  // Constructors
  // ======================================================================

  public SelectableCategoryListAdapter(Context context, int layoutId, List<Category> items) {
    this.context = context;
    this.layoutId = layoutId;
    this.items = items;
    this.settings = Settings.instance();
  }

  // ======================================================================
  // Methods
  // ======================================================================

  // -----------------------------------------------------------------------
  //  Override Methods of BaseAdapter
  // -----------------------------------------------------------------------

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public Object getItem(int position) {
    // A position outside the list makes List.get throw IndexOutOfBoundsException; it does not
    // return null.
    return items.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    return getView(convertView, items.get(position), layoutId);
  }

  @Override
  public View getDropDownView(int position, View convertView, ViewGroup parent) {
    return getView(convertView, items.get(position), dropdownLayoutId);
  }

  /**
   * The item must be a Category, because it is cast to one for its id. Icons are set only when the
   * layout has icon1 or icon2, but text1 is used without a check.
   */
  protected View getView(View convertView, DoubleIconListItemInterface item, int layoutId) {

    View view;
    if (convertView == null) {
      LayoutInflater vi = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      view = vi.inflate(layoutId, null);
    }
    else {
      view = convertView;
    }

    // Indent the item according to the depth of its category
    int level = CategoryDAO.getCategoryLevel(((Category) item).getId());
    // Level 1 gets no extra left padding, and each deeper level adds 35 pixels; for example, level
    // 3 gives 35 * 2 = 70. Top, right and bottom padding are kept as they are.
    int pad = 35 * (level - 1);
    view.setPadding(pad, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
    ImageView img1 = (ImageView) view.findViewById(android.R.id.icon1);
    if (img1 != null) {
      img1.setImageDrawable(item.getLeftIcon());
    }
    ImageView img2 = (ImageView) view.findViewById(android.R.id.icon2);
    if (img2 != null) {
      img2.setImageDrawable(item.getRightIcon());
    }
    
    TextView text = (TextView) view.findViewById(android.R.id.text1);
    text.setText(item.getText());

    return view;
  }

  // ----------------------------------------------------------------------
  // Public Methods
  // ----------------------------------------------------------------------

  public void setDropDownViewResource(int layoutId) {
    dropdownLayoutId = layoutId;
  }

  /**
   * Sets the obtrusiveness of a category to the specified value. All
   * sub-categories in the list are set to the same value.
   * @param catPos  The position of the category
   * @param obtrusiveness The obtrusiveness value
   */
  public void setCategoryObtrusiveness(int catPos, int obtrusiveness) {
    // The chosen category is set first, then every list entry whose id starts with its id plus a
    // dot. For id "3" that matches "3.1" and "3.1.2" but not "31".
    Category category = items.get(catPos);
    settings.setCategoryObtrusiveness(category, obtrusiveness);
    
    int max = items.size();
    for (int i = 0; i < max; i++) {
      Category sub = items.get(i);
      if (sub.getId().startsWith(category.getId() + ".")) {
        settings.setCategoryObtrusiveness(sub, obtrusiveness);
      }
    }

    // Settings are saved once, after all values are changed.
    settings.save();
  }

  /**
   * Sets the obtrusiveness of the categories returned by
   * <code>CategoryDAO.getCategories(2)</code> to the specified value.
   * @param obtrusiveness The obtrusiveness value
   */
  public void setAllCategoriesObtrusiveness(int obtrusiveness) {
    List<Category> categories = CategoryDAO.instance().getCategories(2);
    int size = categories.size();
    for (int n = 0; n < size; n++) {
      Category category = categories.get(n);
      settings.setCategoryObtrusiveness(category, obtrusiveness);
    }

    settings.save();
  }
  
}
