package org.zenvavo.mobeedo.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.google.android.maps.GeoPoint;

import java.text.DecimalFormat;
import java.util.Locale;

import org.zenvavo.mobeedo.android.util.MobeedoConstants;

/**
 * Shows four distance labels below the view centre, for 50, 100, 150 and 200 pixels of map
 * distance.
 */
public class OverlayOrientation extends ImageView {

	private static final int DISTANCE_TO_HIDE = 200;
	private static final double KILOMETERS_MILES_FACTOR = 0.621371192d;
	private static final String UNIT_KM = "km";
	private static final String UNIT_MILE = "mi";
	private static final int EARTH_RADIUS_IN_KILOMETER = 6371;

	private String label1;
	private String label2;
	private String label3;
	private String label4;

	private Paint textPaint;

	DecimalFormat decFormat;

	private boolean nonMetric = false;

	public OverlayOrientation(Context context) {
		super(context);
		init();
	}

	public OverlayOrientation(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public OverlayOrientation(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		textPaint = new Paint();
		textPaint.setColor(Color.BLACK);
		textPaint.setAntiAlias(true);
		textPaint.setFakeBoldText(true);
		textPaint.setTextAlign(Paint.Align.CENTER);

		label1 = "";
		label2 = "";
		label3 = "";
		label4 = "";

		// The country of the default locale is checked once, ignoring case, against MILE_LOCALES.
		// Any match switches the labels to miles.
		int max = MobeedoConstants.MILE_LOCALES.length;
		String curLoc = Locale.getDefault().getCountry();
		for (int i = 0; i < max; i++) {
			if (MobeedoConstants.MILE_LOCALES[i].equalsIgnoreCase(curLoc)) {
				nonMetric = true;
				break;
			}
		}

		decFormat = new DecimalFormat("0.00");
	}

	/**
	 * @param latSpan
	 *            in Degree
	 * @param lngSpan
	 *            in Degree
	 * @param center
	 *            the map center
	 * @param mapWidth
	 *            width in pixel
	 */
	public void updateDistances(double latSpan, double lngSpan, GeoPoint center, int mapWidth) {
		// Haversine distance between the map center and a point half the longitude span east of it,
		// on the same latitude.
		double distance = horizontalGeoToKilometers(latSpan, lngSpan, center);
		// Integer division. A mapWidth below 2 makes the divisor 0, which gives an infinite or NaN
		// perPixel rather than an exception.
		double perPixel = distance / (mapWidth/2);
		// Above 200 km the view hides itself instead of updating the labels.
		if (distance > DISTANCE_TO_HIDE) {
			setVisibility(View.GONE);
		} else {
			String unit = UNIT_KM;
			if (nonMetric) {
				// The mile factor is applied to perPixel so all four labels share one unit.
				perPixel *= KILOMETERS_MILES_FACTOR;
				unit = UNIT_MILE;
			}
			// Example: perPixel 0.01 km gives "0.50 km", "1.00 km", "1.50 km" and "2.00 km".
			label1 = decFormat.format(perPixel * 50d) + " " + unit;
			label2 = decFormat.format(perPixel * 100d) + " " + unit;
			label3 = decFormat.format(perPixel * 150d) + " " + unit;
			label4 = decFormat.format(perPixel * 200d) + " " + unit;
			invalidate();
			setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Calculates the virtual distance for a horizontal line in Kilometer.
	 * 
	 * @param latSpan
	 *            the lat span
	 * @param lngSpan
	 *            the lng span
	 * @param c
	 *            the map center
	 * 
	 * @return the distance in kilometer
	 */
	private double horizontalGeoToKilometers(double latSpan, double lngSpan, GeoPoint c) {
		// a horizontal line: both points share the center's latitude
		double distLat = 0d;
		double distLng = ((lngSpan / 2d) * Math.PI / 180.0);
		double latitute = ((c.getLatitudeE6() / 1e6) * Math.PI / 180.0);

		double sinDistLat = Math.sin(distLat / 2);
		double sinDistLng = Math.sin(distLng / 2);

		// Both points use the center latitude, so the cosine term is squared.
		double a = sinDistLat * sinDistLat + Math.cos(latitute) * Math.cos(latitute) * sinDistLng
				* sinDistLng;
		double c1 = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
		double distance = EARTH_RADIUS_IN_KILOMETER * c1;

		return distance;
	}

	@Override
	public void draw(Canvas canvas) {
		super.onDraw(canvas);
		int middleX = getWidth() / 2;
		int middleY = getHeight() / 2;
		// Each label sits 10 px short of its 50, 100, 150 or 200 px step below the middle.
		canvas.drawText(label1, middleX, middleY + 40, textPaint);
		canvas.drawText(label2, middleX, middleY + 90, textPaint);
		canvas.drawText(label3, middleX, middleY + 140, textPaint);
		canvas.drawText(label4, middleX, middleY + 190, textPaint);
	}
}
