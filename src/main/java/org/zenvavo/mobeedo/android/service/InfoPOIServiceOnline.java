/*
 * Serves point-of-interest lookups online through a POICache whose misses are fetched from
 * InfoPOIWebService. onSettingsChanged rebuilds the shared filter map from the current Settings
 * and clears the cache. Each cache fetch copies that map under its lock, adds the box, minimum
 * relevance and a result cap, and sends it to the web service. A settings change therefore applies
 * from the next fetch, and entries cached before it are dropped.
 */
package org.zenvavo.mobeedo.android.service;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.zenvavo.mobeedo.android.cache.POICache;
import org.zenvavo.mobeedo.android.model.InfoPoint;
import org.zenvavo.mobeedo.android.util.MobeedoConstants;
import org.zenvavo.mobeedo.android.util.Pair;
import org.zenvavo.mobeedo.android.util.Settings;
import org.zenvavo.mobeedo.android.webservice.AuthenticationWebService;
import org.zenvavo.mobeedo.android.webservice.InfoPOIWebService;
import org.zenvavo.mobeedo.commons.domain.geometry.IABoundingBox;

public class InfoPOIServiceOnline extends AbstractInfoPOIService {

	private static final String TAG = InfoPOIServiceOnline.class.getSimpleName();

	/**
	 * Written by onSettingsChanged and read by each cache fetch. Every clear, rebuild and copy
	 * holds this map's lock so a fetch never sees a half-built filter.
	 */
	protected Map<String, Object> mapSettings = Collections.synchronizedMap(new HashMap<String, Object>());

	protected InfoPOIWebService wsInfoPOI;

	protected POICache<InfoPoint> cache = new POICache<InfoPoint>(2.0, 1000 * 60) {

		@SuppressWarnings("unchecked")
		@Override
		protected Pair<List<InfoPoint>, Integer> getInfoPOIsFromDataSource(IABoundingBox boundingBox, int minRelevance) {
			HashMap<String, Object> mapFilter;
			// Copying a synchronized map iterates it, which needs its lock held by hand. Working
			// on a copy also keeps the per-request keys below out of the shared map.
			synchronized (mapSettings) {
				mapFilter = new HashMap<String, Object>(mapSettings);
			}
			mapFilter.put("ip.box", boundingBox);
			mapFilter.put("ip.relevance.min", minRelevance);
			// Each request asks the web service for at most 75 results.
			mapFilter.put("sys.result.max", 75);
			Pair<List<InfoPoint>, Integer> result = wsInfoPOI.getInfoPOIsByFilter(mapFilter,
					MobeedoConstants.KEYS_INFOPOI);
			return result;
		}
	};

	public InfoPOIServiceOnline(AbstractMobeedoService parentService, AuthenticationWebService authWebService) {
		super(parentService, authWebService);
		wsInfoPOI = new InfoPOIWebService(authWebService);
	}

	@Override
	public List<InfoPoint> getInfoPOIs(IABoundingBox box, int zoom) {
		// The zoom value goes in as the cache's second argument, which the cache hands to
		// getInfoPOIsFromDataSource as minRelevance.
		List<InfoPoint> infoPOIs = cache.getInfoPOIs(box, zoom);
		return infoPOIs;
	}

	@Override
	public void destroy() {
	}

	@Override
	public String getTag() {
		return TAG;
	}

	@Override
	public void onSettingsChanged() {
		Settings setting = Settings.instance();
		String mime = setting.getMimeString();
		// The mime string "XXX" turns the mime filter off.
		boolean useMime = !mime.equals("XXX");
		String[] locs = setting.getLocales();
		boolean useLocales = locs != null && locs.length > 0;
		if (useLocales) {
			for (int n = 0; n < locs.length; n++) {
				// Each locale gets a leading '+', for example "de" becomes "+de". The array from
				// getLocales is changed in place.
				locs[n] = '+' + locs[n];
			}
		}
		String[] categoryFilter = categoryDAO.getCategoryFilter();

		synchronized (mapSettings) {
			// Cleared first so a setting that was turned off leaves no stale key.
			mapSettings.clear();
			if (useMime) {
				mapSettings.put("ip.mime", mime);
			}
			if (categoryFilter.length > 0) {
				mapSettings.put("ip.category", categoryFilter);
			}
			if (useLocales) {
				mapSettings.put("ip.locale", locs);
			}
			mapSettings.put("sys.state", "0X");
		}
		// Emptied so results fetched under the old filter are not served again.
		cache.clear();
	}
}
