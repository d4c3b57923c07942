package org.zenvavo.mobeedo.android.service;

import android.location.Location;

/**
 * Calls from MobeedoService back to its bound clients.
 */
interface MobeedoServiceCallback {
    void onLocationChanged(in Location location);
    void onSettingsApplied();
    void onException(int error);
}
