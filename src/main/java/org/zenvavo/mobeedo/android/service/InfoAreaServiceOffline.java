/*
 * Finds info areas for a location from local storage. A CellCache loads polygons from InfoAreaDAO
 * in grid cells 0.001 degrees wide. Lookups keep only the polygons whose prism contains the point
 * and return their info areas to the notification logic of AbstractInfoAreaService. A settings
 * change rebuilds the filter map and clears the cache, so each cell is read again from the DAO on
 * its next use.
 */
package org.zenvavo.mobeedo.android.service;

import android.graphics.Rect;
import android.location.Location;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.zenvavo.mobeedo.android.cache.CellCache;
import org.zenvavo.mobeedo.android.model.InfoArea;
import org.zenvavo.mobeedo.android.model.InfoPolygon;
import org.zenvavo.mobeedo.android.providers.InfoAreaDAO;
import org.zenvavo.mobeedo.android.util.MobeedoNotification;
import org.zenvavo.mobeedo.android.util.Settings;
import org.zenvavo.mobeedo.android.util.SpeedFilter;
import org.zenvavo.mobeedo.android.webservice.AuthenticationWebService;
import org.zenvavo.mobeedo.commons.domain.cell.IACell;
import org.zenvavo.mobeedo.commons.domain.cell.IACellInterface;
import org.zenvavo.mobeedo.commons.domain.geometry.IAIDPrism;
import org.zenvavo.mobeedo.commons.domain.geometry.IAPosition2dInterface;

public class InfoAreaServiceOffline extends AbstractInfoAreaService {

    private static final String MYTAG =
            InfoAreaServiceOffline.class.getSimpleName();

    // the current filter settings
    protected Map<String, Object> mapSettings = Collections
            .synchronizedMap(new HashMap<String, Object>());

    /**
     * Filled lazily by getCellFromDataSource in the constructor.
     */
    protected CellCache<InfoPolygon> cellCache;

    protected SpeedFilter speedFilter = new SpeedFilter();

    private boolean networkAvailable = false;

    InfoAreaDAO infoAreaDAO;

    public InfoAreaServiceOffline(AbstractMobeedoService service,
            AuthenticationWebService authWebService,
            MobeedoNotification notifier) {
        super(service, authWebService, notifier);
        infoAreaDAO = new InfoAreaDAO(service);
        // On a cache miss, the DAO is queried with the cell's rectangle in micro-degrees. A cell
        // is then built from the polygons found and the rectangle's four corners.
        cellCache = new CellCache<InfoPolygon>() {
            @Override
            protected IACellInterface<InfoPolygon[]> getCellFromDataSource(double lat, double lng) {

                Rect cellRect = getCellRect(lat, lng);
                List<InfoPolygon> areaInfos = infoAreaDAO.getAreaInfosByBox(
                        cellRect.top,
                        cellRect.right,
                        cellRect.bottom,
                        cellRect.left);

                IACell<InfoPolygon[]> newCell = new IACell<InfoPolygon[]>();
                // Corners are added as (longitude, latitude) in the order north-west, north-east,
                // south-east, south-west. Dividing by 1000000.0 undoes the micro-degree scaling,
                // for example 48138000 becomes 48.138.
                newCell.addVertex(cellRect.left / 1000000.0, cellRect.top / 1000000.0);
                newCell.addVertex(cellRect.right / 1000000.0, cellRect.top / 1000000.0);
                newCell.addVertex(cellRect.right / 1000000.0, cellRect.bottom / 1000000.0);
                newCell.addVertex(cellRect.left / 1000000.0, cellRect.bottom / 1000000.0);
                newCell.setData(areaInfos.toArray(new InfoPolygon[areaInfos.size()]));
                return newCell;
            }
        };
    }

    /**
     * Snaps a point to its 0.001-degree cell and returns the cell's edges in micro-degrees.
     * Example: lat 48.1372 and lng 11.5755 give bottom 48137000, top 48138000, left 11575000 and
     * right 11576000.
     */
    private Rect getCellRect(double lat, double lng) {
        // Math.floor, unlike an int cast, moves negative coordinates down. Lat -0.0005 gives -1,
        // so the cell runs from -1000 to 0, not from 0 to 1000.
        int bottom = (int) Math.floor(lat * 1000);
        int left = (int) Math.floor(lng * 1000);
        int top = bottom + 1;
        int right = left + 1;
        bottom *= 1000;
        top *= 1000;
        left *= 1000;
        right *= 1000;
        // Here top is the northern, larger latitude, so top is greater than bottom, the reverse of
        // screen coordinates.
        Rect cellRect = new Rect(left, top, right, bottom);
        return cellRect;
    }

    /**
     * Rebuilds the filter map while holding its lock, so no reader sees it half cleared.
     * ia.category is always stored as null. Clearing the cache makes later lookups reload their
     * cells.
     */
    @Override
    public void doSettingsChanged() {
        Settings settings = Settings.instance();

        boolean useAge = settings.hasDateOfBirth();
        int age = settings.getAge();

        String mime = settings.getMimeString();
        // A mime string equal to "XXX" leaves the mime filter out.
        boolean useMime = !mime.equals("XXX");

        String[] locs = settings.getLocales();
        boolean useLocales = (locs != null) && (locs.length > 0);

        synchronized (mapSettings) {
            mapSettings.clear();
            if (useAge) {
                mapSettings.put("ia.age", age);
            }
            if (useMime) {
                mapSettings.put("ia.mime", mime);
            }
            mapSettings.put("ia.category", null);
            if (useLocales) {
                mapSettings.put("ia.locale", locs);
            }
            mapSettings.put("sys.state", "0X");
        }
        cellCache.clear();
    }

    /**
     * Collects the info areas of all cached polygons that contain the given
     * location.
     */
    public List<InfoArea> getInfoAreas(Location location, boolean virtual) {
        if (location == null) {
            return null;
        } else {
            double lat = location.getLatitude();
            double lng = location.getLongitude();
            // The speed is recorded, but null is passed in place of a speed filter in the cell
            // lookup below.
            speedFilter.setSpeed(location.getSpeed());
            // A null cell makes this method return null, and updateNotification then returns
            // without changing the notification.
            IACellInterface<List<InfoPolygon>> cell = cellCache.getCell(
                    lat,
                    lng,
                    null,
                    !networkAvailable);

            if (cell != null) {
                ArrayList<InfoArea> infoAreas = new ArrayList<InfoArea>();
                List<InfoPolygon> areaInfos = cell.getData();
                int max = areaInfos.size();
                for (int i = 0; i < max; i++) {
                    InfoPolygon ai = areaInfos.get(i);
                    // contains takes longitude first. An area linked to several polygons that
                    // contain the point is added once for each of them.
                    if (ai.getPrism().contains(lng, lat)) {
                        infoAreas.addAll(ai.getInfoAreas());
                    }
                }
                return infoAreas;
            } else {
                return null;
            }
        }
    }

    /**
     * Writes each vertex as "lat, lng; ", for example "1.0, 2.0; 3.0, 4.0; " for two vertices.
     */
    private String toString(IAIDPrism prism) {
        int max = prism.getVertexSize();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < max; i++) {
            IAPosition2dInterface p = prism.getVertex(i);
            sb.append(p.getLatitude()).append(", ").append(p.getLongitude()).append("; ");
        }
        return sb.toString();
    }

    @Override
    public String getTag() {
        return MYTAG;
    }

}
