package org.zenvavo.mobeedo.android.adapters;

import android.widget.BaseAdapter;

import java.util.List;

import org.zenvavo.mobeedo.android.model.InfoArea;
import org.zenvavo.mobeedo.android.model.InfoAreaGroupEntry;

/**
 * Base for adapters listing InfoAreas. Subclasses rebuild their list in setInfoAreas and must be
 * told of the host's pause and resume through onPause and onResume.
 */
public abstract class AbstractInfoAreaAdapter extends BaseAdapter {

	// ----------------------------------------------------------------------
  // Methods
  // ----------------------------------------------------------------------

	/**
	 * Reset the InfoAreaAdapter with a new list of <code>InfoArea</code>s to display.
	 * @param activeInfoAreas
	 */
	public abstract void setInfoAreas(List<InfoArea> activeInfoAreas, boolean useObsoleteTimeout);
	
	/**
	 * @return InfoArea of specified position wrapped in an <code>InfoAreaGroupEntry</code>.
	 */
	@Override
	public abstract InfoAreaGroupEntry getItem(int position);
	
	public abstract void onPause();
	
	public abstract void onResume();

}
