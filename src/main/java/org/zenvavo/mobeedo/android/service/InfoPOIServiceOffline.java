/*
 * Serves points of interest for a bounding box from the local InfoPOIDAO through a POICache. On a
 * cache miss, every point in the box is loaded, and its POIs are filtered by the locale and
 * category lists stored in mapSettings. Points left with no POIs are dropped. onSettingsChanged
 * rewrites those filters and clears the cache, so the next request queries the DAO again.
 */
package org.zenvavo.mobeedo.android.service;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.zenvavo.mobeedo.android.cache.POICache;
import org.zenvavo.mobeedo.android.model.InfoPOI;
import org.zenvavo.mobeedo.android.model.InfoPoint;
import org.zenvavo.mobeedo.android.providers.InfoPOIDAO;
import org.zenvavo.mobeedo.android.util.MobeedoConstants;
import org.zenvavo.mobeedo.android.util.Pair;
import org.zenvavo.mobeedo.android.util.Settings;
import org.zenvavo.mobeedo.android.webservice.AuthenticationWebService;
import org.zenvavo.mobeedo.commons.domain.geometry.IABoundingBox;

public class InfoPOIServiceOffline extends AbstractInfoPOIService {

    private static final String TAG = InfoPOIServiceOffline.class.getSimpleName();

    // the filter parameters for the next data source query
    protected Map<String, Object> mapSettings =
            Collections.synchronizedMap(new HashMap<String, Object>());

    // the poi cache
    protected POICache<InfoPoint> cache = new POICache<InfoPoint>(2.0, MobeedoConstants.CACHE_VALIDITY) {
        // Reads the filters at call time. A missing key gives a null list, which intersects treats
        // as "no filter". infoPOIDAO is assigned in the constructor after this field is created,
        // so this method needs the constructor to have finished first.
        protected Pair<List<InfoPoint>, Integer> getInfoPOIsFromDataSource(IABoundingBox boundingBox, int zoom) {
            String[] fLocs = (String[]) mapSettings.get("ip.locale");
            List<String> filterLocs;
            if (fLocs == null) {
                filterLocs = null;
            } else {
                filterLocs = Arrays.asList(fLocs);
            }

            String[] fCats = (String[]) mapSettings.get("ip.category");
            List<String> filterCats;
            if (fCats == null) {
                filterCats = null;
            } else {
                filterCats = Arrays.asList(fCats);
            }

            // TODO check if filtering is done efficient enough
            List<InfoPoint> infoPoints = infoPOIDAO.getInfoPoints(
                    boundingBox.getNorth(),
                    boundingBox.getEast(),
                    boundingBox.getSouth(),
                    boundingBox.getWest());

            // With neither filter set, the points are returned without being walked.
            // onSettingsChanged always stores ip.category as null, so only a locale filter can
            // apply from that path.
            if ((filterLocs != null) || (filterCats != null)) {
                Iterator<InfoPoint> iPoints = infoPoints.iterator();
                while (iPoints.hasNext()) {
                    InfoPoint p = iPoints.next();
                    Iterator<InfoPOI> iter = p.getPois().iterator();
                    while (iter.hasNext()) {
                        InfoPOI poi = iter.next();
                        // A POI is kept only if it matches both filters. Example: locales filter
                        // [de, en], POI locales [fr, en], no category filter, so the POI is kept.
                        boolean drop = !(InfoPOIServiceOffline.this.intersects(filterCats, poi.getCategories())
                                && InfoPOIServiceOffline.this.intersects(filterLocs, poi.getLocales()));
                        if (drop) {
                            iter.remove();
                        }
                    }
                    // A point whose POIs were all removed is taken out of the result.
                    if (p.getPois().size() == 0) {
                        iPoints.remove();
                    }
                }
                // The count paired with the list is the number of points left after filtering.
                return Pair.create(infoPoints, infoPoints.size());
            } else {
                return Pair.create(infoPoints, infoPoints.size());
            }
        }

    };

    protected InfoPOIDAO infoPOIDAO;

    public InfoPOIServiceOffline(AbstractMobeedoService service, AuthenticationWebService authWebService) {
        super(service, authWebService);
        infoPOIDAO = new InfoPOIDAO(service);
    }

    /**
     * A null filter matches anything. Otherwise the result is true as soon as any entry of other
     * is in the filter. An empty other array against a non-null filter gives false, so that POI is
     * dropped.
     */
    private boolean intersects(List<String> one, String[] other) {
        if (one != null) {
            int max = other.length;
            for (int i = 0; i < max; i++) {
                if (one.contains(other[i])) {
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }

    }

    @Override
    public List<InfoPoint> getInfoPOIs(IABoundingBox boundingBox, int zoom) {
        List<InfoPoint> result = cache.getInfoPOIs(boundingBox, zoom);
        return result;
    }

    @Override
    public void destroy() {
        // empty
    }

    @Override
    public String getTag() {
        return TAG;
    }

    /**
     * Stores the mime and locale filters under the map's lock, with ip.category always set to
     * null. Clearing the cache makes the next getInfoPOIs reload from the DAO with these filters.
     */
    @Override
    public void onSettingsChanged() {
        Settings settings = Settings.instance();

        String mime = settings.getMimeString();
        boolean useMime = !mime.equals("XXX");

        String[] locs = settings.getLocales();
        boolean useLocales = (locs != null) && (locs.length > 0);

        synchronized (mapSettings) {
            mapSettings.clear();
            if (useMime) {
                mapSettings.put("ip.mime", mime);
            }
            mapSettings.put("ip.category", null);
            if (useLocales) {
                mapSettings.put("ip.locale", locs);
            }
            mapSettings.put("sys.state", "0X");
        }
        cache.clear();
    }

}
