/*
 * Keeps a sorted list of entries that wrap InfoAreas and shows them as clickable rows with a
 * category icon, description and a background chosen by state. Each setInfoAreas call merges a new
 * set of active InfoAreas into that list. Entries no longer active are marked obsolete and are
 * either dropped at once or kept until a timer fires. The timer's task posts the removal of
 * expired entries through a Handler, so the removal runs on the thread that built the adapter.
 * onPause cancels the timer and onResume creates a new one, so the two calls must come in that
 * order.
 */
package org.zenvavo.mobeedo.android.adapters;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import org.zenvavo.mobeedo.android.model.Category;
import org.zenvavo.mobeedo.android.model.InfoArea;
import org.zenvavo.mobeedo.android.model.InfoAreaGroupEntry;
import org.zenvavo.mobeedo.android.providers.CategoryDAO;
import org.zenvavo.mobeedo.android.util.MobeedoConstants;
import org.zenvavo.mobeedo.android.util.Tools;

public class SimpleInfoAreaAdapter extends AbstractInfoAreaAdapter {

  // ======================================================================
  // Constants
  // ======================================================================

  private static final String MYTAG = SimpleInfoAreaAdapter.class.getSimpleName();
	
  // ======================================================================
	// Members
	// ======================================================================

	private ListView list;
	private Context context;
	private int rlItemLayout;
	private int rdBackground;
	private int rdBackgroundObsolete;
	private int rdBackgroundNew;
	private Vector<InfoAreaGroupEntry> infoAreas;
	private Timer timer;
	private Handler handler;
	private Comparator<InfoAreaGroupEntry> comparator;
	/**
	 * While true, setInfoAreas schedules nothing, because a cancelled Timer throws
	 * IllegalStateException when given a new task.
	 */
	private boolean paused;
	
	
	// ======================================================================
	// Constructors and Initialisation
	// ======================================================================

	public SimpleInfoAreaAdapter(ListView list, Context context, int rlItemLayout, int rdBackground, int rdBackgroundObsolete, int rdBackgroundNew) {
	  
	  paused = false;
	  
	  this.infoAreas = new Vector<InfoAreaGroupEntry>();
		this.timer = new Timer();
		this.handler = new Handler();
		this.list = list;
		this.context = context;
		this.rlItemLayout = rlItemLayout;
		this.rdBackground = rdBackground;
		this.rdBackgroundObsolete = rdBackgroundObsolete;
		this.rdBackgroundNew = rdBackgroundNew;

		comparator = Tools.getComparatorSize();
	}
	

	// ======================================================================
	// Methods
	// ======================================================================

	// ----------------------------------------------------------------------
	// Public Methods
	// ----------------------------------------------------------------------

	@Override
	public void setInfoAreas(List<InfoArea> activeInfoAreas, boolean useObsoleteTimeout) {
	  
		ArrayList<InfoAreaGroupEntry> obsoleteInfoAreas = new ArrayList<InfoAreaGroupEntry>();

		// Mark or remove infoareas no longer active
		Iterator<InfoAreaGroupEntry> iter = infoAreas.iterator();
		InfoAreaGroupEntry oia;
		while (iter.hasNext()) {
			oia = iter.next();
			// Matching relies on InfoArea.equals through indexOf.
			if (activeInfoAreas.indexOf(oia.getInfoArea()) == -1) {
				oia.setObsolete(true);
				// With the timeout, obsolete entries stay visible, with the obsolete background,
				// until a RemovalTask runs. Without it they are removed now through the iterator,
				// which keeps the loop from a ConcurrentModificationException.
				if (useObsoleteTimeout) {
					obsoleteInfoAreas.add(oia);
				}
				else {
					iter.remove();
				}
			}
			else {
				oia.setObsolete(false);
			}
		}

		// Add new active infoareas to the local list
		int max = activeInfoAreas.size();
		for (int i = 0; i < max; i++) {
		  // Each active InfoArea is wrapped anew and added only when indexOf finds no equal entry,
		  // so existing entries keep the flag set above.
		  oia = new InfoAreaGroupEntry(activeInfoAreas.get(i));
			if (infoAreas.indexOf(oia) == -1) {
				infoAreas.add(oia);
			}
		}

		// Resort the List
		Collections.sort(infoAreas, comparator);

		// Start timer that removes the obsolete infoareas after 20sec
		if (useObsoleteTimeout && !paused) {
			// One task is scheduled per call, so several calls leave several tasks pending.
			timer.schedule(new RemovalTask(), MobeedoConstants.INFOAREA_OBSOLETE_DURATION);
		}
		
		notifyDataSetChanged();
	}

	
	// -----------------------------------------------------------------------
  //  Override Methods of BaseAdapter
  // -----------------------------------------------------------------------

	@Override
	public int getCount() {
		return infoAreas.size();
	}

	@Override
	public InfoAreaGroupEntry getItem(int position) {
		return infoAreas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {		
		View vw;
		
		InfoAreaGroupEntry iae = getItem(position);
		if (iae == null) {
			vw = null;
		}
		else {			
			if (convertView == null) {
			  LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				vw = vi.inflate(rlItemLayout, null);
				
				vw.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The position is looked up at click time because a recycled view may show
						// a different entry than when the listener was attached.
						final int pos = list.getPositionForView(v);
						list.performItemClick(v, pos, pos);						
						// Redraws the background from the entry's current state after the item
						// click has been handled.
						setBackground(getItem(pos), v);
					}
					
				});

				vw.setClickable(true);
			}
			else {
				vw = convertView;
			}
			
			InfoArea ia = iae.getInfoArea();

			ImageView vwIcon = (ImageView) vw.findViewById(android.R.id.icon);
			if (vwIcon != null) {
			  Category cat = CategoryDAO.instance().getHighestRankingActiveCategory(ia.getCategories());
			  if (cat != null) {
			    // When no category is returned, the ImageView is left as it was.
			    vwIcon.setImageDrawable(cat.getIconWhite());
			  }
			}
			TextView vwText = (TextView) vw.findViewById(android.R.id.text1);
			if (vwText != null) {
				vwText.setText(ia.getDescription());
			}			

			setBackground(iae, vw);			
		}

		return vw;
	}

	/**
	 * Obsolete takes priority over unread; a resource of -1 disables that case, so the check falls
	 * through to the next one.
	 */
	private void setBackground(InfoAreaGroupEntry iae, View vw) {
		if (rdBackgroundObsolete != -1 && iae.isObsolete()) {
			vw.setBackgroundResource(rdBackgroundObsolete);
		}
		else if (rdBackgroundNew != -1 && !iae.getInfoArea().isRead()) {
			vw.setBackgroundResource(rdBackgroundNew);
		}
		else {
			vw.setBackgroundResource(rdBackground);
		}
	}

	@Override
	public void onPause() {
	  paused = true;
		// Pending RemovalTasks are discarded with the cancelled timer; obsolete entries then stay
		// until a later timed setInfoAreas call.
		timer.cancel();
	}
	
	@Override
	public void onResume() {
		// A cancelled Timer cannot be reused, so a new one is created.
		timer = new Timer();
		paused = false;
	}
	
	
	// ======================================================================
	// Nested / Inner Classes
	// ======================================================================

	private class RemovalTask extends TimerTask {

		@Override
		public void run() {
			// Removing and then posting leaves at most one remover run pending, even when several
			// tasks fire close together.
			handler.removeCallbacks(remover);
			handler.post(remover);
		}
		
	}

	private Runnable remover = new Runnable() {

    @Override
    public void run() {
			Iterator<InfoAreaGroupEntry> iter = infoAreas.iterator();
			InfoAreaGroupEntry oia;
			while (iter.hasNext()) {
				oia = iter.next();
				// Removal is decided by the entry's own isExpired, not by the obsolete flag set in
				// setInfoAreas.
				if (oia.isExpired()) {
					iter.remove();
				}
			}

			notifyDataSetChanged();
    }
	};
		
}
