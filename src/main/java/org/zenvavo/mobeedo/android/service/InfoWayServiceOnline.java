package org.zenvavo.mobeedo.android.service;

import java.util.List;

import org.zenvavo.mobeedo.android.model.InfoPath;
import org.zenvavo.mobeedo.android.model.InfoWay;
import org.zenvavo.mobeedo.android.webservice.AuthenticationWebService;
import org.zenvavo.mobeedo.commons.domain.geometry.IABoundingBox;

public class InfoWayServiceOnline extends AbstractInfoWayService {
	@SuppressWarnings("unused")
	private static final String TAG = InfoWayServiceOnline.class.getSimpleName();

	public InfoWayServiceOnline(AbstractMobeedoService parentService, AuthenticationWebService webService) {
		super(parentService, webService);
	}

    @Override
    public List<InfoPath> getInfoPaths(IABoundingBox boundingBox, int minRelevance) {
        // Callers get null rather than an empty list and must check for it.
        return null;
    }

    @Override
	public List<InfoWay> getInfoWays(IABoundingBox boundingBox, int minRelevance) {
		return null;
	}

	@Override
	public void destroy() {
	}

	@Override
	public String getTag() {
		// Returns null, not the TAG constant defined above.
		return null;
	}

	@Override
	public void onSettingsChanged() {
	}
}
