/*
 * Draws a closed red outline through a list of geographic vertices on a Google map and can be
 * passed through a Parcel. Vertices are kept as micro-degree GeoPoints, filled either from a
 * polygon's degree coordinates in setPoints or from a parcel in readFromParcel. writeToParcel and
 * readFromParcel must keep the same layout: a count, then a latitude and longitude int for each
 * vertex. draw projects each vertex to pixels on every frame, so the outline follows panning and
 * zooming.
 */
package org.zenvavo.mobeedo.android.maps;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.Projection;

import java.util.ArrayList;

import org.zenvavo.mobeedo.commons.domain.geometry.IAPolygonInterface;
import org.zenvavo.mobeedo.commons.domain.geometry.IAPosition2dInterface;

public class OverlayPolygon extends Overlay implements Parcelable {
	private static final String												MYTAG						= OverlayPolygon.class
																																.getSimpleName();

	/**
	 * Vertex order is the drawing order; readFromParcel and setPoints only append to this list and
	 * never clear it.
	 */
	private ArrayList<GeoPoint>												points						= new ArrayList<GeoPoint>();

	private Paint															paint;

	/**
	 * Lets Android rebuild the overlay from a parcel written by writeToParcel.
	 */
	public static final android.os.Parcelable.Creator<OverlayPolygon>	CREATOR	= new android.os.Parcelable.Creator<OverlayPolygon>() {

																										@Override
																										public OverlayPolygon createFromParcel(
																												Parcel source) {
																											return new OverlayPolygon(
																													source);
																										}

																										@Override
																										public OverlayPolygon[] newArray(
																												int size) {
																											return new OverlayPolygon[size];
																										}
																									};

	public OverlayPolygon() {
		createPaint();
	}

	public OverlayPolygon(Parcel source) {
		createPaint();
		readFromParcel(source);
	}

	public OverlayPolygon(IAPolygonInterface polygon) {
		createPaint();
		setPoints(polygon);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		try {
			// The layout is a count followed by latitude and longitude pairs in micro-degrees. Two
			// vertices write five ints.
			int size = points.size();
			dest.writeInt(size);
			GeoPoint g;
			for (int i = 0; i < size; i++) {
				g = points.get(i);
				dest.writeInt(g.getLatitudeE6());
				dest.writeInt(g.getLongitudeE6());
			}
		}
		catch (Exception e) {
			Log.e(MYTAG, "writeToParcel", e);
		}
	}

	public void readFromParcel(Parcel source) {
		try {
			int size = source.readInt();
			int angmE6, lmerE6;
			for (int i = 0; i < size; i++) {
				angmE6 = source.readInt();
				lmerE6 = source.readInt();
				// A failure partway through is logged, and the vertices read before it stay in the
				// list.
				points.add(new GeoPoint(angmE6, lmerE6));
			}
		}
		catch (Exception e) {
			Log.e(MYTAG, "readFromParcel", e);
		}
	}

	private void createPaint() {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(3.0f);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		// Opaque red, 3 pixels wide, outline only, so the inside of the polygon stays see-through.
		paint.setARGB(255, 255, 0, 0);
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (!shadow) {
			int size = points.size();
			// A single vertex cannot form a line, so fewer than two draw nothing.
			if (size > 1) {
				Path splittedPath = new Path();
				Point screenCoords = new Point();
				Projection calculator = mapView.getProjection();
				calculator.toPixels(points.get(0), screenCoords);
				splittedPath.moveTo(screenCoords.x, screenCoords.y);
				for (int i = 1; i < size; i++) {
					calculator.toPixels(points.get(i), screenCoords);
					splittedPath.lineTo(screenCoords.x, screenCoords.y);
				}
				// close the polygon back to its first vertex
				calculator.toPixels(points.get(0), screenCoords);
				splittedPath.lineTo(screenCoords.x, screenCoords.y);
				canvas.drawPath(splittedPath, paint);
			}
		}
	}

	@Override
	public String toString() {
		String ret = "";
		int size = points.size();
		ret += "[";
		GeoPoint p;
		for (int i = 0; i < size; i++) {
			p = points.get(i);
			// Divides by 1E6 to turn micro-degrees back into decimal degrees, giving for example
			// "[48.137154, 11.575382]" for a single vertex.
			ret += p.getLatitudeE6() / 1E6 + ", " + p.getLongitudeE6() / 1E6
					+ (i < size - 1 ? ", " : "");
		}
		ret += "]";
		return ret;
	}

	public void setPoints(IAPolygonInterface points) {
		if (points != null) {
			int size = points.getVertexSize();
			IAPosition2dInterface p;
			for (int i = 0; i < size; i++) {
				p = points.getVertex(i);
				// Degrees are scaled by 1e6 and truncated toward zero, so 48.1371549 becomes
				// 48137154.
				this.points.add(new GeoPoint((int) (p.getLatitude() * 1e6), (int) (p
						.getLongitude() * 1e6)));
			}
		}
	}
}
