/*
 * Configures one tile source with fixed settings, a base URL and a ".jpg" tile extension, all
 * handed to TileServer. Its getTileUrl returns only the key that GeoUtil.getQuadKey computes for
 * the tile coordinates.
 */
package org.zenvavo.mobeedo.android.mapwidget.tileserver;

import android.graphics.drawable.Drawable;

import org.zenvavo.mobeedo.android.mapwidget.GeoUtil;
import org.zenvavo.mobeedo.android.mapwidget.TileServer;

public class AlpenWeltTileServerSeefeld extends TileServer {

    public AlpenWeltTileServerSeefeld(Drawable tileLoading,
            Drawable tileNotAvailable) {
        super(tileLoading, tileNotAvailable, 13, 15, 256, "http://tiles.example/maps/alpenwelt/seefeld/", true, true);
        // Set after the superclass constructor so that the extension applies to every tile this
        // source serves.
        setTileExtension(".jpg");
	}

    @Override
    public String getTileUrl(int x, int y, int zoom) {
        // The returned string holds only the key and does not include the base URL given to the
        // superclass.
        return GeoUtil.getQuadKey(x, y, zoom);
    }
}
