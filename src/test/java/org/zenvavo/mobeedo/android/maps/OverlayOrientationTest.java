/*
 * Checks that OverlayOrientation labels its distance circles in kilometres under one default
 * locale and in miles under another. It draws onto a Robolectric canvas and reads back the text
 * the canvas recorded. Each labels call changes the JVM-wide default locale, so restoreLocale must
 * run after every test to keep that change from leaking into later tests.
 */
package org.zenvavo.mobeedo.android.maps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.android.maps.GeoPoint;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The circles' labels give the horizontal distance, in km, or in miles where miles are used. */
@RunWith(RobolectricTestRunner.class)
public class OverlayOrientationTest {

	/**
	 * Captured when the test instance is built, before any labels call changes the default.
	 */
	private final Locale locale = Locale.getDefault();

	@After
	public void restoreLocale() {
		Locale.setDefault(locale);
	}

	/**
	 * Sets the default locale before the overlay is constructed, so both construction and draw see
	 * the chosen locale, then joins every drawn text with a ';' after each.
	 */
	private static String labels(Locale where) {
		Locale.setDefault(where);
		OverlayOrientation circles = new OverlayOrientation(RuntimeEnvironment.getApplication());
		// 400 px wide showing 0.004 degrees of longitude at latitude 48.21: 0.2965 km
		circles.updateDistances(0.006, 0.004, new GeoPoint(48210000, 16370000), 400);
		Canvas canvas = new Canvas(Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888));
		circles.draw(canvas);
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
			out.append(shadowOf(canvas).getDrawnTextEvent(i).text).append(';');
		}
		return out.toString();
	}

	@Test
	public void labelsInKilometersOrMiles() {
		// The expected labels are quarters of half the width: 0.2965 / 2 = 0.148 km, and 0.148 / 4
		// = 0.037, giving 0.04, 0.07, 0.11 and 0.15 km. In miles, 0.092 / 4 gives 0.02, 0.05, 0.07
		// and 0.09.
		assertEquals("0.04 km;0.07 km;0.11 km;0.15 km;", labels(Locale.UK));
		assertEquals("0.02 mi;0.05 mi;0.07 mi;0.09 mi;", labels(Locale.US));
	}
}
