package org.zenvavo.mobeedo.android.service;

import org.zenvavo.mobeedo.android.model.InfoArea;
import org.zenvavo.mobeedo.android.model.InfoPoint;
import org.zenvavo.mobeedo.android.service.MobeedoServiceCallback;

/**
 * The interface that MobeedoService exports to its clients.
 */
interface MobeedoServiceInterface {
    void notifySettingsChanged();
    void registerCallback(MobeedoServiceCallback cb);
    void unregisterCallback(MobeedoServiceCallback cb);
    int getInfoAreas(double latitude, double longitude, out List<InfoArea> infoAreas, boolean virtual);
    int getInfoPOIs(double latitude1, double longitude1, double latitude2, double longitude2, int relevance, out List<InfoPoint> infoPOIs);
}
