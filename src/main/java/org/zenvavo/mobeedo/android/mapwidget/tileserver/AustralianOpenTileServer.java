/*
 * Configures one tile source with fixed settings and a base URL, all handed to TileServer, and
 * sets no tile extension. Its getTileUrl returns only the key that GeoUtil.getQuadKey computes
 * from the x, y and zoom values.
 */
package org.zenvavo.mobeedo.android.mapwidget.tileserver;

import android.graphics.drawable.Drawable;

import org.zenvavo.mobeedo.android.mapwidget.GeoUtil;
import org.zenvavo.mobeedo.android.mapwidget.TileServer;

public class AustralianOpenTileServer extends TileServer {

    public AustralianOpenTileServer(Drawable tileLoading,
            Drawable tileNotAvailable) {
        super(tileLoading, tileNotAvailable, 16, 18, 256, "http://tiles.example/maps/Australian_Open/", true, true);
	}

    @Override
    public String getTileUrl(int x, int y, int zoom) {
        // The base URL given to super is not part of this returned string.
        return GeoUtil.getQuadKey(x, y, zoom);
    }
}
