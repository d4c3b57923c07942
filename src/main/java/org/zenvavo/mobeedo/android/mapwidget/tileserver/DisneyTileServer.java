package org.zenvavo.mobeedo.android.mapwidget.tileserver;

import android.graphics.drawable.Drawable;

import org.zenvavo.mobeedo.android.mapwidget.GeoUtil;
import org.zenvavo.mobeedo.android.mapwidget.TileServer;

/**
 * The Class DisneyTileServer provides access Disneyland tiles.<br>
 * These tiles represent the Disneyland maps.
 */
public final class DisneyTileServer extends TileServer {

    /**
     * Instantiates a new disney tile server.
     * 
     * @param tileLoading
     *            the tile loading
     * @param tileNotAvailable
     *            the tile not available
     */
    public DisneyTileServer(Drawable tileLoading, Drawable tileNotAvailable) {
        // Same tile size and flags as the other servers shown; only the range values and base URL
        // differ.
        super(tileLoading, tileNotAvailable, 8, 19, 256,
                "http://tiles.example/maps/disney/", true, true);
    }

    /**
     * The result is the bare quad key, without the base URL given to the superclass.
     */
    @Override
    public String getTileUrl(int x, int y, int zoom) {
        String tileUrl = GeoUtil.getQuadKey(x, y, zoom);
        return tileUrl;
    }
}
