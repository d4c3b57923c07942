/*
 * Finds info areas for a location through the info area web service. A CellCache of up to 20
 * entries fetches each cell with the current filter settings plus the position. A
 * NetworkStateReceiver keeps networkAvailable current, and its negation is passed to every cell
 * lookup. Category filtering happens in two places: the server filter comes from categoryDAO, and
 * inactive categories are also stripped locally from each result. A settings change rebuilds the
 * filter and clears the cache.
 */
package org.zenvavo.mobeedo.android.service;

import android.location.Location;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.zenvavo.mobeedo.android.cache.CellCache;
import org.zenvavo.mobeedo.android.model.InfoArea;
import org.zenvavo.mobeedo.android.receivers.NetworkStateReceiver;
import org.zenvavo.mobeedo.android.util.MobeedoConstants;
import org.zenvavo.mobeedo.android.util.MobeedoNotification;
import org.zenvavo.mobeedo.android.util.Settings;
import org.zenvavo.mobeedo.android.util.SpeedFilter;
import org.zenvavo.mobeedo.android.webservice.AuthenticationWebService;
import org.zenvavo.mobeedo.android.webservice.InfoAreaWebService;
import org.zenvavo.mobeedo.commons.domain.cell.IACellInterface;
import org.zenvavo.mobeedo.commons.domain.geometry.IAPosition3d;

public class InfoAreaServiceOnline extends AbstractInfoAreaService {

    private static final String MYTAG =
            InfoAreaServiceOnline.class.getSimpleName();

    // the filter parameters for the next call to the Web-Service
    protected Map<String, Object> mapSettings = Collections
            .synchronizedMap(new HashMap<String, Object>());

    protected InfoAreaWebService wsInfoArea;

    protected CellCache<InfoArea> cellCache;

    /**
     * Starts true and is changed only by the receiver callbacks below.
     */
    protected boolean networkAvailable = true;

    // state update and fitness
    protected SpeedFilter speedFilter = new SpeedFilter();

    // network state listener
    protected NetworkStateReceiver networkStateReceiver;

    public InfoAreaServiceOnline(AbstractMobeedoService context,
            AuthenticationWebService authWebService,
            MobeedoNotification notifier) {
        super(context, authWebService, notifier);
        // Registered here and unregistered in destroy. The callbacks do nothing but set the flag.
        networkStateReceiver = new NetworkStateReceiver(context) {

            @Override
            public void onConnected() {
                networkAvailable = true;
            }

            @Override
            public void onDisconnected() {
                networkAvailable = false;
            }
        };
        networkStateReceiver.register();

        wsInfoArea = new InfoAreaWebService(authWebService);

        // On a cache miss, a snapshot of the settings plus the position is sent to the web
        // service, and the cell it returns is passed back unchanged.
        cellCache = new CellCache<InfoArea>(20, MobeedoConstants.CACHE_VALIDITY) {
            @Override
            protected IACellInterface<InfoArea[]> getCellFromDataSource(double lat, double lng) {
                HashMap<String, Object> mapFilter;
                synchronized (mapSettings) {
                    // The copy lets the remote call run without holding the lock, and it keeps
                    // ia.pos3d out of the shared settings map.
                    mapFilter = new HashMap<String, Object>(mapSettings);
                }
                // The position is built with longitude first.
                IAPosition3d position = new IAPosition3d(lng, lat);
                mapFilter.put("ia.pos3d", position);
                IACellInterface<InfoArea[]> cell =
                        wsInfoArea.getInfoAreasByFilter(
                                mapFilter,
                                MobeedoConstants.KEYS_INFOAREA);
                return cell;
            }
        };
    }

    /**
     * A null location, or a lookup that yields no cell, returns null, which updateNotification
     * treats as nothing to update.
     */
    @Override
    public List<InfoArea> getInfoAreas(Location location, boolean virtual) {
        List<InfoArea> result;
        if (location == null) {
            result = null;
        } else {
            double lat = location.getLatitude();
            double lng = location.getLongitude();
            // The speed is stored before the lookup, so the filter passed below reflects this fix.
            speedFilter.setSpeed(location.getSpeed());
            // A virtual location has no speed of its own, so the speed filter is left out for it.
            IACellInterface<List<InfoArea>> cell =
                    cellCache.getCell(lat, lng, virtual ? null : speedFilter, !networkAvailable);

            List<InfoArea> infoAreas;
            if (cell == null) {
                infoAreas = null;
            } else {
                // Category arrays on the cached InfoArea objects are replaced in place, and the
                // same list is returned. Running it again on the same cell leaves only categories
                // that are still active.
                removeInactiveCategories(cell.getData());
                infoAreas = cell.getData();
            }
            result = infoAreas;
        }
        return result;
    }

    @Override
    public String getTag() {
        return MYTAG;
    }

    /**
     * Builds the filter used by the next web requests. A locale "de" is sent as "+de". An empty
     * category filter omits ia.category. The cache is then cleared so every cell is fetched again
     * with the new filter.
     */
    @Override
    public void doSettingsChanged() {
        Settings settings = Settings.instance();

        boolean useAge = settings.hasDateOfBirth();
        int age = settings.getAge();

        String mime = settings.getMimeString();
        boolean useMime = !mime.equals("XXX");

        String[] locs = settings.getLocales();
        boolean useLocales = (locs != null) && (locs.length > 0);
        if (useLocales) {
            for (int n = 0; n < locs.length; n++) {
                // Writes the prefix into the array returned by getLocales.
                locs[n] = "+" + locs[n];
            }
        }

        // retrieve categories FOR Notification
        String[] categoryFilter = categoryDAO.getCategoryFilter();
        synchronized (mapSettings) {
            mapSettings.clear();
            if (useAge) {
                mapSettings.put("ia.age", age);
            }
            if (useMime) {
                mapSettings.put("ia.mime", mime);
            }
            if (categoryFilter.length > 0) {
                mapSettings.put("ia.category", categoryFilter);
            }
            if (useLocales) {
                mapSettings.put("ia.locale", locs);
            }
            mapSettings.put("sys.state", "0X");
        }
        cellCache.clear();
    }

    /**
     * Stops the timer and notification first, then stops listening for network changes.
     */
    @Override
    public void destroy() {
        super.destroy();
        networkStateReceiver.unregister();
    }
}
