/*
 * Starts the app through its test base class and checks the state right after launch, in one pass:
 * the JVM-wide exception handler, the map and category gallery, the open info panel with four
 * visible action buttons, a bound service connection, and the first-run walkthrough dialog.
 */
package org.zenvavo.mobeedo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageButton;

import com.google.android.maps.MapView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.zenvavo.mobeedo.android.dialog.ExplanationDialog;
import org.zenvavo.mobeedo.android.gallery.CategoryGallery;
import org.zenvavo.mobeedo.android.tools.MobeedoUncaughtExceptionHandler;
import org.zenvavo.mobeedo.android.util.Settings;
import org.zenvavo.mobeedo.android.widgets.panel.TopPanel;

/** The app starts on its tracking screen, bound to its service, with the first-run walkthrough. */
public class MobeedoStartTest extends AppWithServerTest {

	@Test
	public void opensTheTrackingScreenAndTheWalkthrough() {
		// The handler must be installed as the JVM-wide default, so the very same instance is
		// expected, not merely an equal one.
		assertSame(MobeedoUncaughtExceptionHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
		assertTrue(app.findViewById(R.id.mapView) instanceof MapView);
		assertTrue(app.findViewById(R.id.categories) instanceof CategoryGallery);
		TopPanel panel = (TopPanel) app.findViewById(R.id.containerInfoArea);
		assertTrue(panel.isOpen() && app.showInfoAreas);
		for (int id : new int[] {R.id.poiButton, R.id.orientationButton, R.id.recenterButton, R.id.gotoButton}) {
			assertEquals(View.VISIBLE, ((ImageButton) app.findViewById(id)).getVisibility());
		}
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());

		// Index 0 is the earliest dialog shown since start, so the walkthrough must come before
		// any other dialog.
		Dialog first = ShadowDialog.getShownDialogs().get(0);
		assertTrue(first instanceof ExplanationDialog && first.isShowing());
		// The first-run flag is already cleared while the walkthrough is still showing.
		assertFalse(Settings.instance().isFirstRun());
	}
}
