/*
 * Callbacks the info services invoke on the hosting Android service for a new location, an error
 * code, or applied settings.
 */
package org.zenvavo.mobeedo.android.service;

import android.app.Service;
import android.location.Location;

public abstract class AbstractMobeedoService extends Service {

    public abstract void fireOnLocationChanged(Location location);

    public abstract void fireOnException(Exception e, int exceptionCode);

    public abstract void fireOnSettingsApplied();

}
