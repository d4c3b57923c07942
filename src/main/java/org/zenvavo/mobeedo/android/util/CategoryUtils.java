/*
 * Paints source Drawables into new bitmaps to make icon variants: a tinted tile with a centered
 * glyph, plus gray, shrunken, glowing, pinned and highlighted versions. A pinned icon is shrunk
 * with a needle or an overlay below it. Each method sets bounds on the Drawables passed in and
 * draws them, so those objects keep whatever bounds or color filter it leaves. The Paints are
 * built once in static fields and reused.
 */
package org.zenvavo.mobeedo.android.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class CategoryUtils {
	
	private static final int OFFSET_LEFT = 1;
	private static final int OFFSET_TOP = 1;
	private static final int OFFSET_RIGHT = 2;
	private static final int OFFSET_BOTTOM = 3;
	private static final int NEEDLE_WIDTH = 2;
	private static final int NEEDLE_HEIGHT = 10;
	
	private static final float SCALE_FACTOR = 0.75f;
	private static final float SCALE_FACTOR_POI = 0.55f;
	
	/**
	 * background is drawn twice. The first copy goes into the ARGB result, which keeps its alpha
	 * shape. The second goes into an opaque RGB_565 copy that gets the tint, a faint darkening and
	 * a border. Drawing that copy onto the result with SRC_IN keeps its colors only where the
	 * result is already opaque, so the tint follows the background's outline.
	 */
	public static Drawable makeIcon(Drawable iconWhite, Drawable background, int color) {
		int w = background.getIntrinsicWidth();
		int h = background.getIntrinsicHeight();
		Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas resultCanvas = new Canvas(result);
		background.setColorFilter(null);
		background.setBounds(0, 0, w, h);
		background.draw(resultCanvas);
		Bitmap rgb = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
		Canvas rgbCanvas = new Canvas(rgb);
		background.setBounds(0, 0, w, h);
		background.draw(rgbCanvas);
		rgbCanvas.drawColor(color, PorterDuff.Mode.SCREEN);
		rgbCanvas.drawColor(
				Color.argb(20, 
					Color.red(Color.BLACK),
					Color.green(Color.BLACK),
					Color.blue(Color.BLACK)), 
					PorterDuff.Mode.DARKEN);
		rgbCanvas.drawRect(0, 0, w - 1, h - 1, borderPaint);
		Paint paint = new Paint();
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		resultCanvas.drawBitmap(rgb, 0, 0, paint);
		int iconWhiteW = iconWhite.getIntrinsicWidth();
		int iconWhiteH = iconWhite.getIntrinsicHeight();
		int iconW = w - OFFSET_LEFT - OFFSET_RIGHT;
		int iconH = h - OFFSET_TOP - OFFSET_BOTTOM;
		// Centers the glyph inside the area left after the 1/1/2/3 px insets. For example, a 48x48
		// background and a 32x32 glyph give offsets 6 and 6 and bounds (7, 7, 40, 39).
		int offsetX = (iconW - iconWhiteW) / 2;
		int offsetY = (iconH - iconWhiteH) / 2;
		iconWhite.setBounds(offsetX + OFFSET_LEFT, offsetY + OFFSET_TOP, w - offsetX - OFFSET_RIGHT, h - offsetY - OFFSET_BOTTOM);
		iconWhite.draw(resultCanvas);
		// Restores the glyph's intrinsic bounds, because the caller's Drawable was moved for this
		// drawing.
		iconWhite.setBounds(0, 0, iconWhiteW, iconWhiteH);
		return new BitmapDrawable(result);
	}
	
	/**
	 * Averages red, green and blue into each color channel and keeps alpha unchanged, turning the
	 * icon gray.
	 */
	private static ColorFilter grayscale =
		new ColorMatrixColorFilter(new float[] {
			0.33f, 0.33f, 0.33f, 0, 0,
			0.33f, 0.33f, 0.33f, 0, 0,
			0.33f, 0.33f, 0.33f, 0, 0,
			0, 0, 0, 1, 0} );

	public static Drawable makeIconObsolete(Drawable icon) {
		int w = icon.getIntrinsicWidth();
		int h = icon.getIntrinsicHeight();
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		icon.setBounds(0, 0, w, h);
		Canvas canvas = new Canvas(bitmap);
		// The filter is set only for this draw and then cleared to null, so any filter the icon
		// had before is removed, not restored.
		icon.setColorFilter(grayscale);
		icon.draw(canvas);
		icon.setColorFilter(null);
		return new BitmapDrawable(bitmap);
	}
			
	public static Drawable makeIconSmall(Drawable icon) {
		int w = icon.getIntrinsicWidth();
		int h = icon.getIntrinsicHeight();
		// The output is 75% of the intrinsic size, rounded, and the canvas is scaled by the same
		// factor so the icon can be drawn at its full bounds. A 48 px icon gives 36 px.
		Bitmap bitmap = Bitmap.createBitmap(Math.round(w * SCALE_FACTOR), Math.round(h * SCALE_FACTOR) , Bitmap.Config.ARGB_8888);
		icon.setBounds(0, 0, w, h);
		Canvas canvas = new Canvas(bitmap);
		canvas.scale(SCALE_FACTOR, SCALE_FACTOR);
		icon.draw(canvas);
		return new BitmapDrawable(bitmap);
	}

	public static Drawable makeIconTiny(Drawable icon) {
		int w = icon.getIntrinsicWidth();
		int h = icon.getIntrinsicHeight();
		// Same as makeIconSmall but at 55%: a 48 px icon gives round(26.4) = 26 px.
		Bitmap bitmap = Bitmap.createBitmap(Math.round(w * SCALE_FACTOR_POI), Math.round(h * SCALE_FACTOR_POI), Bitmap.Config.ARGB_8888);
		icon.setBounds(0, 0, w, h);
		Canvas canvas = new Canvas(bitmap);
		canvas.scale(SCALE_FACTOR_POI, SCALE_FACTOR_POI);
		icon.draw(canvas);
		return new BitmapDrawable(bitmap);
	}

	public static Drawable makeIconNew(Drawable icon) {
		int w = icon.getIntrinsicWidth();
		int h = icon.getIntrinsicHeight();
		Bitmap bitmap = Bitmap.createBitmap(w, h , Bitmap.Config.ARGB_8888);
		icon.setBounds(0, 0, w, h);
		Canvas canvas = new Canvas(bitmap);
		icon.draw(canvas);
		// GLOW_WIDTH / 2 is 1, so the stroked, rounded yellow frame runs from (1, 1) to (w - 2, h
		// - 3).
		int offset = Math.round(GLOW_WIDTH / 2);
		canvas.drawRect(offset , offset, w - 2, h - 3, glowPaint);
		return new BitmapDrawable(bitmap);
	}

	public static Drawable makeIconPOI(Drawable icon) {
		int w = icon.getIntrinsicWidth();
		int h = icon.getIntrinsicHeight();
		int newW, newH, canvasW, canvasH;
		// Sizes are truncated, not rounded, so 48 px gives 26. The height gains NEEDLE_HEIGHT - 3
		// = 7 px for the needle.
		newW = (int) (w * SCALE_FACTOR_POI);
		newH = (int) (h * SCALE_FACTOR_POI);
		canvasW = newW;
		canvasH = newH + NEEDLE_HEIGHT - 3;
		Bitmap bitmap = Bitmap.createBitmap(canvasW, canvasH , Bitmap.Config.ARGB_8888);
		icon.setBounds(0, 0, w, h);
		Canvas canvas = new Canvas(bitmap);
		canvas.scale(SCALE_FACTOR_POI, SCALE_FACTOR_POI);
		icon.draw(canvas);
		// The canvas is scaled, so needle sizes are divided by SCALE_FACTOR_POI to come out near
		// NEEDLE_WIDTH by NEEDLE_HEIGHT px. The half width is round(1.82) = 2 and the length
		// round(18.18) = 18 icon units, starting 3 units above the icon's bottom.
		int NEEDLE_WIDTH_HALF = Math.round((float)NEEDLE_WIDTH / (float)SCALE_FACTOR_POI / 2f);
		int midX = w / 2;
		canvas.drawRect(midX - NEEDLE_WIDTH_HALF, h - 3,
				midX + NEEDLE_WIDTH_HALF, h - 3 + Math.round((float)NEEDLE_HEIGHT / (float)SCALE_FACTOR_POI),
				NEEDLE_PAINT);
		return new BitmapDrawable(bitmap);
	}

	public static Drawable makeIconPOI(Drawable icon, Drawable overlay) {
		int w = icon.getIntrinsicWidth();
		int h = icon.getIntrinsicHeight();
		int oWidth = 1;
		int oHeight = overlay.getIntrinsicHeight();
		int newW, newH, canvasW, canvasH;
		newW = (int) (w * SCALE_FACTOR_POI);
		newH = (int) (h * SCALE_FACTOR_POI);
		canvasW = newW;
		canvasH = newH + oHeight;
		Bitmap bitmap = Bitmap.createBitmap(canvasW, canvasH , Bitmap.Config.ARGB_8888);
		icon.setBounds(0, 0, w, h);
		Canvas canvas = new Canvas(bitmap);
		canvas.scale(SCALE_FACTOR_POI, SCALE_FACTOR_POI);
		icon.draw(canvas);
		// The overlay's intrinsic width is divided by the scale factor in the same way. It is
		// centered 1 unit right of the icon's middle and stretched from h - 2 to h + 31 icon
		// units, whatever its own height.
		int NEEDLE_WIDTH_HALF = Math.round((float)(overlay.getIntrinsicWidth()) / (float)SCALE_FACTOR_POI / 2f);
		int midX = (w / 2) + oWidth;
		overlay.setBounds(midX - NEEDLE_WIDTH_HALF, h + oWidth - 3, 
				midX + NEEDLE_WIDTH_HALF, h + oWidth + Math.round((float)NEEDLE_HEIGHT / (float)SCALE_FACTOR_POI) + 12);
		overlay.draw(canvas);
		return new BitmapDrawable(bitmap);
	}

	public static Drawable makeIconPOISelected(Drawable poiIcon, Drawable needle) {
		int w = poiIcon.getIntrinsicWidth();
		int h = poiIcon.getIntrinsicHeight();
		Bitmap bitmap = Bitmap.createBitmap(w, h , Bitmap.Config.ARGB_8888);
		poiIcon.setBounds(0, 0, w, h);
		Canvas canvas = new Canvas(bitmap);
		poiIcon.draw(canvas);
		// SRC_ATOP paints half-transparent cyan only over pixels the icon already covers and
		// leaves transparent areas untouched.
		canvas.drawColor(Color.argb(128, 0, 255, 255), PorterDuff.Mode.SRC_ATOP);
		return new BitmapDrawable(bitmap);
	}
		
	private static final float GLOW_WIDTH = 2;
	
	/**
	 * GLOW_WIDTH is a compile-time constant, so makeGlowPaint sees 2 even though the field is
	 * declared above these initializers.
	 */
	private static final Paint glowPaint = makeGlowPaint();
	private static final Paint borderPaint = makeBorderPaint();
	private static final Paint NEEDLE_PAINT = makeNeedlePaint();
	
	private static Paint makeGlowPaint() {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.rgb(255,  235, 0));
		paint.setAlpha(220);
		paint.setStrokeWidth(GLOW_WIDTH);
		paint.setStyle(Paint.Style.STROKE);
		paint.setPathEffect(new CornerPathEffect(6));
		return paint;
	}

	private static Paint makeBorderPaint() {
		Paint paint = new Paint();
		paint.setAntiAlias(false);
		paint.setColor(Color.BLACK);
		paint.setAlpha(80);
		paint.setStrokeWidth(2.0f);
		paint.setStyle(Paint.Style.STROKE);
		paint.setPathEffect(new CornerPathEffect(4));
		return paint;
	}

	private static Paint makeNeedlePaint() {
		Paint paint = new Paint();
		paint.setColor(Color.DKGRAY);
		paint.setAntiAlias(true);
		return paint;
	}



}
