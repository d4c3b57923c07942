/*
 * Wires the map screen's four bottom buttons to a BottomToolbarListener. The POI and orientation
 * buttons are toggles: their state is kept here and shown by swapping active and inactive icons.
 * Recenter and goto clicks are only forwarded to the listener. Setting a listener first pushes the
 * saved Settings values to it with persist false, and later clicks report the toggled value with
 * persist true. The recenter button also has a three-state look driven by setRecenterStatus, which
 * remembers the last status so that a repeated progress status does not restart its pulse
 * animation.
 */
package org.zenvavo.mobeedo.android.toolbar;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;

import org.zenvavo.mobeedo.android.R;
import org.zenvavo.mobeedo.android.util.Animations;
import org.zenvavo.mobeedo.android.util.Settings;

public class BottomToolbar {
	/**
	 * Values understood by setRecenterStatus; any other value leaves the button unchanged but is
	 * still stored as the last status.
	 */
	public final static int STATUS_NORMAL = 0;
	public final static int STATUS_PROGRESS = 1;
	public final static int STATUS_DISABLED = 2;
	
	protected ImageButton btnPOI;
	protected ImageButton btnOrientation;
	protected ImageButton btnRecenter;
	protected ImageButton btnGoto;
	
	protected boolean showPOIs;
	protected boolean showOrienation;

	protected Activity activity;

	protected BottomToolbarListener listener;
	
	/**
	 * Starts as disabled, so the first progress status always sets up the button and starts the
	 * pulse.
	 */
	protected int oldStatus = STATUS_DISABLED;

	/**
	 * The activity's current layout must already contain the four button ids. The shared click
	 * listener is a field initializer, so it is already set when this body runs.
	 */
	public BottomToolbar(Activity activity) {
		btnPOI = (ImageButton) activity.findViewById(R.id.poiButton);
		btnOrientation = (ImageButton) activity.findViewById(R.id.orientationButton);
		btnRecenter = (ImageButton) activity.findViewById(R.id.recenterButton);
		btnGoto = (ImageButton) activity.findViewById(R.id.gotoButton);
		
		btnPOI   .setOnClickListener(toolButtonClickListener);
		btnOrientation.setOnClickListener(toolButtonClickListener);
		btnRecenter.setOnClickListener(toolButtonClickListener);
		btnGoto.setOnClickListener(toolButtonClickListener);
		
		this.activity = activity;
	}
	
	public boolean isShowPOIs() {
		return showPOIs;
	}

	public void setShowPOIs(boolean showPOIs) {
		this.showPOIs = showPOIs;
		
		if(!showPOIs) {
			btnPOI.setImageResource(R.drawable.button_poi_inactive);
		} else {
			btnPOI.setImageResource(R.drawable.button_poi_active);
		}
	}

	
	public void setShowOrientation(boolean showOrientation) {
		this.showOrienation = showOrientation;
		
		if(!showOrientation) {
			btnOrientation.setImageResource(R.drawable.button_orientation_inactive);
		} else {
			btnOrientation.setImageResource(R.drawable.button_orientation_active);
		}
	}


	/**
	 * A non-null listener receives the stored POI and orientation flags with persist false, and
	 * the icons are then synced to the same values.
	 */
	public void setListener(BottomToolbarListener listener) {
		this.listener = listener;
		if (listener != null) {
			Settings settings = Settings.instance();
			boolean s_poi = settings.getShowPoi();
			boolean s_orientation = settings.getShowOrientation();
			listener.onShowPOIsClick(s_poi, false);
			setShowPOIs(s_poi);
			listener.onSwitchOrientationOverlayClick(s_orientation, false);
			setShowOrientation(s_orientation);
		}
	}
	
	
	public void setRecenterStatus(int newStatus) {
		switch (newStatus) {
			case STATUS_NORMAL : {
				btnRecenter.clearAnimation();
				btnRecenter.setEnabled(true);
				btnRecenter.setBackgroundResource(R.drawable.btn_mobeedo);
				btnRecenter.setPadding(3, 3, 3, 3);
				break;
			}
			case STATUS_PROGRESS : {
				// Only a change into progress sets up the button and starts the pulse; repeated
				// progress calls leave the running animation alone.
				if (oldStatus != newStatus) {
					btnRecenter.setBackgroundResource(R.drawable.btn_mobeedo);
					btnRecenter.setEnabled(true);
					btnRecenter.setPadding(3, 3, 3, 3);
					Animations.pulsate(btnRecenter, 5);
				}
				break;
			}
			case STATUS_DISABLED : {
				btnRecenter.setEnabled(false);
				btnRecenter.clearAnimation();
				btnRecenter.setBackgroundResource(R.drawable.btn_mobeedo_disable);	
				btnRecenter.setPadding(3, 3, 3, 3);
				break;
			}
		}
		oldStatus = newStatus;
	}

	
	protected View.OnClickListener toolButtonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View button) {
			// Toggles the state first, then notifies with the new value and persist true; with no
			// listener the toggle and icon change still happen.
			if (button == btnPOI) {
				setShowPOIs(!showPOIs);
				if (listener != null) listener.onShowPOIsClick(showPOIs, true);
			} else if (button == btnOrientation) {
				setShowOrientation(!showOrienation);
				if (listener != null) listener.onSwitchOrientationOverlayClick(showOrienation, true);
			} else if (button == btnRecenter) {
				if (listener != null) listener.onRecenterClick();
			} else if (button == btnGoto) {
				if (listener != null) listener.onGotoClick();
			}
		}
	};
	

}
