package org.zenvavo.mobeedo.android.mapwidget;

import static org.junit.Assert.assertEquals;

import android.graphics.Point;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Web-Mercator maths of the tile server (zoom 15, 256 px tiles) and quad keys. */
@RunWith(RobolectricTestRunner.class)
public class TileServerTest {

	private final TileServer server = new MapWidgetExample.FolderTileServer(MapWidgetExample.TILES);

	@Test
	public void tileOfAPosition() {
		assertEquals(17420, server.lngToTileX(11.391149, 15));
		assertEquals(11490, server.latToTileY(47.261670, 15));
		// the edges of the world, and the poles beyond the square map, stay on the first and last tile
		assertEquals(0, server.lngToTileX(-180, 15));
		assertEquals(32767, server.lngToTileX(180, 15));
		assertEquals(0, server.latToTileY(90, 15));
		assertEquals(32767, server.latToTileY(-90, 15));
	}

	@Test
	public void quadKeys() {
		assertEquals("213", GeoUtil.getQuadKey(3, 5, 3));
		assertEquals("120230022201120", GeoUtil.getQuadKey(17420, 11490, 15));
		assertEquals("", GeoUtil.getQuadKey(0, 0, 0));
	}

	@Test
	public void pixelsAndGeoPositionsRoundTrip() {
		assertEquals(new Point(4194304, 4194304), server.getPixelPos(0, 0, 15));
		LatLng topLeft = server.getGeoPos(0, 0, 15);
		assertEquals(85.05112878, topLeft.lat(), 1e-8);
		assertEquals(-180, topLeft.lng(), 0);
		for (Point p : new Point[] {new Point(4459737, 2941531), new Point(1, 8388607), new Point(8388607, 1)}) {
			LatLng geo = server.getGeoPos(p.x, p.y, 15);
			assertEquals(p, server.getPixelPos(geo.lat(), geo.lng(), 15));
		}
	}
}
