package org.zenvavo.mobeedo.android.toolbar;

public interface BottomToolbarListener {

	/**
	 * Notifies the Listener that the show poi button was clicked
	 * @param showPOIs Flag, if the pois are shown
	 * @param persist Flag, if the user has clicked the button (or if this is only a new value from settings)
	 */
	public void onShowPOIsClick(boolean showPOIs, boolean persist);
	
	/**
	 * Same contract as onShowPOIsClick. persist is false when the value comes from settings rather
	 * than a click.
	 */
	public void onSwitchOrientationOverlayClick(boolean showOrientations, boolean persist);

	public void onRecenterClick();

	public void onGotoClick();

}
