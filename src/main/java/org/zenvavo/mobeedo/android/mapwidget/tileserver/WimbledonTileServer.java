/*
 * Configures one tile source with fixed settings and a base URL passed to TileServer. Its
 * getTileUrl returns only the key from GeoUtil.getQuadKey, with no base URL or tile extension
 * added here.
 */
package org.zenvavo.mobeedo.android.mapwidget.tileserver;

import android.graphics.drawable.Drawable;

import org.zenvavo.mobeedo.android.mapwidget.GeoUtil;
import org.zenvavo.mobeedo.android.mapwidget.TileServer;

public class WimbledonTileServer extends TileServer {

    public WimbledonTileServer(Drawable tileLoading,
            Drawable tileNotAvailable) {
        super(tileLoading, tileNotAvailable, 15, 19, 256, "http://tiles.example/maps/wimbledon2010/", true, true);
	}

    @Override
    public String getTileUrl(int x, int y, int zoom) {
        return GeoUtil.getQuadKey(x, y, zoom);
    }
}
