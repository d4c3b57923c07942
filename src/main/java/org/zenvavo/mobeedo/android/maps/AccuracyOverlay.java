package org.zenvavo.mobeedo.android.maps;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.Projection;

/**
 * Draws the accuracy of a position as a translucent filled circle with a stronger outline around
 * that position.
 */
public class AccuracyOverlay extends Overlay {
	/**
	 * The Earth radius in meters.
	 */
	private static final float EARTH_RADIUS = 6.378137E06F;

	/**
	 * Degrees of longitude per meter, used to convert the accuracy radius.
	 */
	private static final float DEGREES_PER_METER = (float) (360.0 / (2 * Math.PI * EARTH_RADIUS));

	private final Paint paintFill = new Paint();
	private final Paint paintStroke = new Paint();

	private GeoPoint position;
	private float accuracy;

	private Point positionPixel = new Point();

	/**
	 * Initializes the paint objects with default parameters.
	 */
	public AccuracyOverlay() {
		paintFill.setColor(Color.BLUE);
		paintFill.setAlpha(40);
		paintFill.setStyle(Paint.Style.FILL_AND_STROKE);

		paintStroke.setColor(Color.BLUE);
		paintStroke.setAlpha(100);
		paintStroke.setStyle(Paint.Style.STROKE);
		paintStroke.setStrokeWidth(2);
		paintStroke.setAntiAlias(true);
	}

	public void setPosition(GeoPoint position) {
		this.position = position;
	}

	public void setAccuracy(float accuracy) {
		this.accuracy = accuracy;
	}

	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		// The circle is drawn only in the shadow pass, so it sits under anything drawn in the
		// normal pass. Nothing is drawn until a position is set.
		if (shadow && position != null) {
			mapView.getProjection().toPixels(position, positionPixel);

			int radius = getAccuracyInPixels(accuracy, mapView);
			canvas.drawCircle(positionPixel.x, positionPixel.y, radius,
					paintFill);
			canvas.drawCircle(positionPixel.x, positionPixel.y, radius,
					paintStroke);
		}
	}

	/**
	 * @return the accuracy in pixels depending on the current zoom level,
	 */
	private int getAccuracyInPixels(float accuracy, MapView mapView) {
		Projection proj = mapView.getProjection();

		Point centerPixel = new Point();
		proj.toPixels(position, centerPixel);

		Point offsetPixel = new Point();

		// Shifts the position east by accuracy meters in E6 units. Example: 100 m gives about
		// 0.000898°, which becomes 898 E6 units after truncation.
		GeoPoint offsetPoint = new GeoPoint(position.getLatitudeE6(), position
				.getLongitudeE6()
				+ (int) (1e6 * (DEGREES_PER_METER * accuracy)));
		proj.toPixels(offsetPoint, offsetPixel);

		// abs keeps the radius non-negative whatever the sign of the pixel offset.
		int radius = Math.abs(offsetPixel.x - centerPixel.x);
		return radius;
	}
}
