package org.zenvavo.mobeedo.android.mapwidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import java.io.File;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.zenvavo.mobeedo.android.MobeedoHost;
import org.zenvavo.mobeedo.android.R;

/**
 * The map widget on placeholder tiles. README:
 * mvn -q test -Dtest=MapWidgetExample
 * Shows four tiles of src/test/resources/tiles around their shared corner, a marker south-west of
 * it, and writes target/mapwidget.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapWidgetExample {

	/** The corner the four tiles share, and a place south-west of it. */
	public static final LatLng CENTER = new LatLng(47.264320, 11.392822);
	public static final LatLng MARKER = new LatLng(47.261670, 11.391149);
	public static final File TILES = new File("src/test/resources/tiles");

	/** Tiles of zoom 15, named by quad key, in a folder. */
	public static class FolderTileServer extends TileServer {
		public FolderTileServer(File folder) {
			super(new ColorDrawable(Color.LTGRAY), new ColorDrawable(Color.DKGRAY), 15, 15, 256,
					folder.toURI().toString(), true, true);
		}

		@Override
		public String getTileUrl(int x, int y, int zoom) {
			return GeoUtil.getQuadKey(x, y, zoom);
		}
	}

	/** A map of 480 x 480 px on the server, centred on center, with one marker at marker. */
	public static MobeedoMapView show(TileServer server, LatLng center, LatLng marker) {
		Context context = RuntimeEnvironment.getApplication();
		MobeedoMapView map = new MobeedoMapView(context);
		map.setTileServer(server);
		map.setCenter(center);
		final MOverlayItem item = new MOverlayItem(marker, "marker", null);
		map.getOverlays().add(new MItemizedOverlay<MOverlayItem>(context.getResources().getDrawable(R.drawable.default_poi)) {
			{
				populate();
			}

			@Override
			protected MOverlayItem createItem(int i) {
				return item;
			}

			@Override
			public int size() {
				return 1;
			}
		});
		map.onResume();
		map.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
		map.layout(0, 0, 480, 480);
		// the first draw asks the tile cache, whose threads fetch the tiles; the next draw shows them
		map.draw(new Canvas(Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_8888)));
		MobeedoHost.settle();
		return map;
	}

	@Test
	public void run() throws IOException {
		MobeedoMapView map = show(new FolderTileServer(TILES), CENTER, MARKER);
		File png = new File("target/mapwidget.png");
		MobeedoHost.screenshot(map, png);
		System.out.println("== screenshot " + png);
	}
}
