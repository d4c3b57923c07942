package org.zenvavo.mobeedo.android.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import org.zenvavo.mobeedo.android.model.Category;
import org.zenvavo.mobeedo.android.model.InfoAreaGroupEntry;

/**
 * Takes an <code>ArrayList</code> of <code>InfoAreaGroupEntry</code>s along with a <code>Category</code> that defines the 
 * category in which the InfoAreas should be displayed. Displays their information in a list with appropriate icons and backgrounds.
 */
public class InfoAreaListAdapter extends BaseAdapter {

	/**
	 * Caches the row's views and the background resource last applied to the row, so the
	 * background is set only when it changes.
	 */
	class ViewHolder {
		TextView text;
		ImageView icon;
		int background;
	}

	
	// ======================================================================
  // Members
  // ======================================================================

	private Context context;
	private int rlItemLayoutWithIcon;
	private int rdBackground;
	private int rdBackgroundObsolete;
	private int rdBackgroundNew;
	private int rdBackgroundPrivate;
	private Category category;
	private ArrayList<InfoAreaGroupEntry> infoAreas;


	// ======================================================================
	// Constructors and Initialisation
	// ======================================================================

	/**
	 * @param context
	 * @param rlItemLayoutWithIcon The layout of the <code>InfoArea</code> list element
	 * @param rdBackground The drawable for the normal background
	 * @param rdBackgroundObsolete The drawable for InfoAreaGroups which are in an ObsoleteState.
	 * @param rdBackgroundNew The drawable for new InfoAreaGroups. Set this parameter to -1 to disable this background.
	 * @param rdBackgroundPrivate The drawable for private InfoAroup. Set this parameter to -1 to disable this background.
	 */
	public InfoAreaListAdapter(Context context, int rlItemLayoutWithIcon, int rdBackground, int rdBackgroundObsolete, int rdBackgroundNew, int rdBackgroundPrivate) {
		this.context = context;
		this.rlItemLayoutWithIcon = rlItemLayoutWithIcon;
		this.rdBackground = rdBackground;
		this.rdBackgroundObsolete = rdBackgroundObsolete;
		this.rdBackgroundNew = rdBackgroundNew;
    this.rdBackgroundPrivate = rdBackgroundPrivate;

		// Starts empty so getCount works before setInfoAreas is called.
		infoAreas = new ArrayList<InfoAreaGroupEntry>();
	}

	/**
	 * Reset the InfoAreaListAdapter with a new list of InfoAreaGroupEntries. The category of the entries
	 * must match the category parameter.
	 * @param category The category of the InfoAreas.
	 * @param infoAreas ArrayList<InfoAreaGroupEntry> of InfoAreas ready for Display. They need to match the category. 
	 */
	public void setInfoAreas(Category category, ArrayList<InfoAreaGroupEntry> infoAreas) {
		this.category = category;
		// The list is held by reference, not copied; changes made to it elsewhere reach the view
		// only after notifyDataSetChanged.
		this.infoAreas = infoAreas;
		notifyDataSetChanged();
	}

  /**
   * @return The category specified in the <code>setInfoAreas</code> method.
   */
  public Category getCategory() {
    return category;
  }

  // ======================================================================
  // Methods
  // ======================================================================

	// ----------------------------------------------------------------------
  // Override Methods
  // ----------------------------------------------------------------------

	@Override
	public int getCount() {
		return infoAreas.size();
	}

	@Override
	public InfoAreaGroupEntry getItem(int position) {
		// Out-of-range positions give null instead of throwing; getView then returns a null view.
		return (position < 0 || position >= infoAreas.size() ? null : infoAreas.get(position));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {		
		View vw;
		ViewHolder viewHolder;

		InfoAreaGroupEntry ia = getItem(position);
		if (ia == null) {
			vw = null;
		}
		else {			
			// A recycled view is reused only if its id equals the layout resource id; any other
			// view is replaced by a freshly inflated row.
			if (convertView == null || convertView.getId() != rlItemLayoutWithIcon) {
				LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				vw = vi.inflate(rlItemLayoutWithIcon, null);

				viewHolder = new ViewHolder();
				viewHolder.text = (TextView) vw.findViewById(android.R.id.text1);
				viewHolder.icon = (ImageView) vw.findViewById(android.R.id.icon);
				// The fresh row is recorded as already showing rdBackground, so the last branch
				// below does not set it again on this row.
				viewHolder.background = rdBackground;
				vw.setTag(viewHolder);
			}
			else {
				vw = convertView;
				viewHolder = (ViewHolder) vw.getTag();			
			}

			viewHolder.text.setText(ia.getInfoArea().getDescription());
			Drawable icon = 
        ia.getInfoArea().getInfoAreaListIcon(category);
			// Rows without an icon hide the ImageView entirely instead of leaving an empty gap.
			viewHolder.icon.setVisibility(icon == null ? ImageView.GONE : ImageView.VISIBLE);
			viewHolder.icon.setImageDrawable(icon);

			int currentBackgroundResource = viewHolder.background;
			int rDefault = rdBackground;
			int rNew = rdBackgroundNew;
      int rPrivate = rdBackgroundPrivate;
			int rObsolete = rdBackgroundObsolete;
			// States are checked in the order obsolete, private, unread, then default; -1 disables
			// a state. Each branch calls setBackgroundResource only when the cached value differs.
			if (rObsolete != -1 && ia.isObsolete()) {
				if (currentBackgroundResource != rObsolete) {
					vw.setBackgroundResource(rObsolete);
					viewHolder.background = rObsolete;
				}
			}
      else if (rPrivate != -1 && ia.getInfoArea().isPrivate()) {
        if (currentBackgroundResource != rPrivate) {
          vw.setBackgroundResource(rPrivate);
          viewHolder.background = rPrivate;
        }
      }
			else if (rNew != -1 && !ia.getInfoArea().isRead()) {
				if (currentBackgroundResource != rNew) {
					vw.setBackgroundResource(rNew);
					viewHolder.background = rNew;
				}
			}
			else if (currentBackgroundResource != rDefault) {
				vw.setBackgroundResource(rDefault);
				viewHolder.background = rDefault;
			}
		}

		return vw;
	}

}
