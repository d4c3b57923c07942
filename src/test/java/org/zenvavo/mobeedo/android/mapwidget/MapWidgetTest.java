package org.zenvavo.mobeedo.android.mapwidget;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The map widget shows its server's tiles where the server's maths puts them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapWidgetTest {

	@Test
	public void drawsTheFetchedTilesAtTheirPositions() throws IOException {
		TileServer server = new MapWidgetExample.FolderTileServer(MapWidgetExample.TILES);
		MobeedoMapView map = MapWidgetExample.show(server, MapWidgetExample.CENTER, MapWidgetExample.MARKER);
		Bitmap shot = Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_8888);
		map.draw(new Canvas(shot));

		// the pixels on both sides of the corner the four tiles share, each from its own tile file
		Point center = server.getPixelPos(MapWidgetExample.CENTER.lat(), MapWidgetExample.CENTER.lng(), 15);
		for (int x = 239; x <= 240; x++) {
			for (int y = 239; y <= 240; y++) {
				String quadKey = GeoUtil.getQuadKey((center.x - 240 + x) / 256, (center.y - 240 + y) / 256, 15);
				Bitmap tile = BitmapFactory.decodeStream(new FileInputStream(new File(MapWidgetExample.TILES, quadKey + ".png")));
				assertEquals(quadKey, tile.getPixel(0, 0), shot.getPixel(x, y));
			}
		}
	}
}
