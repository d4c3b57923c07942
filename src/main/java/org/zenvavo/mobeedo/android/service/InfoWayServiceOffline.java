/*
 * Serves info ways and info paths offline from the local InfoWayDAO. Both queries pass only the
 * box edges to the DAO; minRelevance is not used. onSettingsChanged rebuilds a settings map under
 * its lock from the mime and locale settings, using the same keys as the online POI service but
 * with no category filter.
 */
package org.zenvavo.mobeedo.android.service;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.zenvavo.mobeedo.android.model.InfoPath;
import org.zenvavo.mobeedo.android.model.InfoWay;
import org.zenvavo.mobeedo.android.providers.InfoWayDAO;
import org.zenvavo.mobeedo.android.util.Settings;
import org.zenvavo.mobeedo.android.webservice.AuthenticationWebService;
import org.zenvavo.mobeedo.commons.domain.geometry.IABoundingBox;

public class InfoWayServiceOffline extends AbstractInfoWayService {

	private static final String TAG = InfoWayServiceOffline.class.getSimpleName();

	protected Map<String, Object> mapSettings = Collections
			.synchronizedMap(new HashMap<String, Object>());

	protected InfoWayDAO infoWayDAO;

	public InfoWayServiceOffline(AbstractMobeedoService parentService,
			AuthenticationWebService webService) {
		super(parentService, webService);
		infoWayDAO = new InfoWayDAO(parentService);
	}

	@Override
	public List<InfoWay> getInfoWays(IABoundingBox boundingBox,	int minRelevance) {
		// The DAO takes the edges in north, east, south, west order, the same order getInfoPaths
		// uses.
		final List<InfoWay> infoWays = infoWayDAO.getInfoWays(boundingBox.getNorth(), boundingBox.getEast(),
                                                              boundingBox.getSouth(), boundingBox.getWest());

		return infoWays;
	}


    @Override
    public List<InfoPath> getInfoPaths(IABoundingBox boundingBox, int minRelevance) {
        final List<InfoPath> infoPaths = infoWayDAO.getInfoPaths(boundingBox.getNorth(), boundingBox.getEast(),
                                                                 boundingBox.getSouth(), boundingBox.getWest());
        return infoPaths;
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

		synchronized (mapSettings) {
			// Cleared first so a setting that was turned off leaves no stale key.
			mapSettings.clear();
			if (useMime) {
				mapSettings.put("ip.mime", mime);
			}
			// The category key is always present but set to null, so no category filter is stored.
			// Locales are stored as given, without the '+' prefix the online POI service adds.
			mapSettings.put("ip.category", null);
			if (useLocales) {
				mapSettings.put("ip.locale", locs);
			}
			mapSettings.put("sys.state", "0X");
		}
	}
}
