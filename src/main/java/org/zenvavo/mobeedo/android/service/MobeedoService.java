/*
 * Android bound service that owns the info-area service, the info-POI service and a location
 * receiver. It exposes area and POI queries to clients over a binder and broadcasts
 * settings-applied, location and error events to their registered callbacks. onCreate builds the
 * authentication and notification objects, then restart creates the sub-services. Queries block
 * until applySettings has finished; applySettings runs when a client calls notifySettingsChanged.
 * Events are posted to a Handler, so the callbacks are invoked one at a time on the handler's
 * thread.
 */
package org.zenvavo.mobeedo.android.service;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;

import java.util.List;

import org.zenvavo.mobeedo.android.R;
import org.zenvavo.mobeedo.android.model.InfoArea;
import org.zenvavo.mobeedo.android.model.InfoPoint;
import org.zenvavo.mobeedo.android.model.parcel.ParcelInfoArea;
import org.zenvavo.mobeedo.android.model.parcel.ParcelInfoPOI;
import org.zenvavo.mobeedo.android.receivers.LocationReceiver;
import org.zenvavo.mobeedo.android.tools.Initializer;
import org.zenvavo.mobeedo.android.util.ErrorCodes;
import org.zenvavo.mobeedo.android.util.MobeedoConstants;
import org.zenvavo.mobeedo.android.util.MobeedoNotification;
import org.zenvavo.mobeedo.android.webservice.AuthenticationWebService;
import org.zenvavo.mobeedo.commons.domain.geometry.IABoundingBox;
import org.zenvavo.remoting.exception.IARpcException;

/**
 * LocationService implementation that fires per location and mobeedo specific
 * events to callback registrants. Those events are:
 * 
 * + location changed (LocationListener interface) 
 * + exception 
 * + settings applied
 */
public class MobeedoService extends AbstractMobeedoService {

    /**
     * These values identify each broadcast kind in Message.what and must stay distinct.
     */
    private static final int MSG_EXCEPTION = 3;

    private static final int MSG_LOCATION_CHANGED = 2;

    private static final int MSG_SETTINGS_APPLIED = 1;

    private static final String TAG = MobeedoService.class.getSimpleName();

    public static final String WEB_SERVICE_BASE_URL = "https://services.geoinfo.example/ws/1.3";

    private AuthenticationWebService authWebService;

    private LocationReceiver locationReceiver;

    private MobeedoNotification mobeedoNotification;

    private AbstractInfoAreaService infoAreaService = null;

    private AbstractInfoPOIService infoPoiService = null;

    /**
     * RemoteCallbackList drops callbacks whose client process has died. Each beginBroadcast must
     * be paired with finishBroadcast.
     */
    final RemoteCallbackList<MobeedoServiceCallback> mCallbacks = new RemoteCallbackList<MobeedoServiceCallback>();

    /**
     * False until the first applySettings completes, and false again while each later run is in
     * progress. It is volatile so that binder threads polling in waitForSettings see the write.
     */
    private volatile boolean settingsLoaded = false;

    /**
     * Callback implementation and method exporting interface for services
     * consumed via IPC
     */
    private final MobeedoServiceInterface.Stub binder = new MobeedoServiceInterface.Stub() {

        public void notifySettingsChanged() throws RemoteException {
            // Runs on the caller's binder thread and returns only after authentication and both
            // settings updates are done.
            applySettings();
        }

        public synchronized void registerCallback(MobeedoServiceCallback cb) throws RemoteException {
            if (cb != null) {
                mCallbacks.register(cb);
            }
        }

        public void unregisterCallback(MobeedoServiceCallback cb) throws RemoteException {
            if (cb != null) {
                mCallbacks.unregister(cb);
            }
        }

        // Synchronized on the stub, so area and POI queries run one at a time. They do not share a
        // lock with applySettings, which locks the service itself.
        @Override public synchronized int getInfoAreas(double latitude, double longitude,
                                                       List<InfoArea> infoAreas,
                                                       boolean virtual)
                throws RemoteException
        {
            waitForSettings("getInfoAreas");
            int result = MobeedoConstants.SERVICE_RESULT_OK;
            try {
                // The Location carries the coordinates for the lookup and, for a real position, the
                // speed of the service's last fix for the speed filter; the provider name does not
                // matter here.
                Location location = new Location(LocationManager.GPS_PROVIDER);
                location.setLatitude(latitude);
                location.setLongitude(longitude);
                // Only a real lookup with an earlier fix borrows that fix's speed. A virtual
                // lookup keeps the new Location's default speed of 0.
                if (!virtual && infoAreaService != null && infoAreaService.getLastLocation() != null) {
                    location.setSpeed(infoAreaService.getLastLocation().getSpeed());
                }

                ParcelInfoArea outParceledInfoArea = new ParcelInfoArea();
                outParceledInfoArea.cleanParceledObjects();

                List<InfoArea> infoAreasRet = null;
                if(infoAreaService != null) {
                    infoAreasRet = infoAreaService.getInfoAreas(location,virtual);
                }

                // A missing service or a null result is reported as IGNORE and leaves the caller's
                // list untouched. An empty result still returns OK and empties the list.
                if (infoAreasRet == null) {
                    result = MobeedoConstants.SERVICE_RESULT_IGNORE;
                } else {
                    // The caller's list is refilled in place rather than replaced.
                    if (infoAreas != null) {
                        infoAreas.clear();
                        infoAreas.addAll(infoAreasRet);
                    }
                }
            } catch (IARpcException e) {
                Log.e(TAG, "getInfoAreas", e);
                result = MobeedoConstants.SERVICE_RESULT_RPC_ERROR;
            } catch (Exception e) {
                Log.e(TAG, "getInfoAreas", e);
                result = MobeedoConstants.SERVICE_RESULT_UNCHECKED_ERROR;
            }
            return result;
        }

        @Override public synchronized int getInfoPOIs(double latitude1,
                                                      double longitude1,
                                                      double latitude2,
                                                      double longitude2,
                                                      int relevance,
                                                      List<InfoPoint> infoPOIs)
                throws RemoteException
        {
            waitForSettings("getInfoPOIs");
            int result = MobeedoConstants.SERVICE_RESULT_OK;
            try {
                // The constructor is given both longitudes first, then both latitudes.
                IABoundingBox boundingBox =
                        new IABoundingBox(longitude1, longitude2, latitude1, latitude2);

                ParcelInfoPOI outParceledInfoPoi = new ParcelInfoPOI();
                outParceledInfoPoi.cleanParceledObjects();
                InfoPoint.cleanParceledObjects();

                List<InfoPoint> infoPOIsRet = null;
                if(infoPoiService != null) {
                    // The relevance argument arrives in InfoPOIServiceOnline as its zoom
                    // parameter.
                    infoPOIsRet = infoPoiService.getInfoPOIs(boundingBox, relevance);
                }
                if (infoPOIsRet == null) {
                    result = MobeedoConstants.SERVICE_RESULT_IGNORE;
                } else {
                    if (infoPOIs != null) {
                        infoPOIs.clear();
                        infoPOIs.addAll(infoPOIsRet);
                    }
                    // The parcel state is reset again once the results have been copied out.
                    new ParcelInfoPOI().cleanParceledObjects();
                    InfoPoint.cleanParceledObjects();
                }
            } catch (IARpcException e) {
                Log.e(TAG, "getInfoPOIs", e);
                result = MobeedoConstants.SERVICE_RESULT_RPC_ERROR;
            } catch (Exception e) {
                Log.e(TAG, "getInfoPOIs", e);
                result = MobeedoConstants.SERVICE_RESULT_UNCHECKED_ERROR;
            }
            return result;
        }
    };

    // wraps broadcasts back to main thread context
    private final Handler handler = new Handler() {
        @Override public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SETTINGS_APPLIED: {

                    // broadcast settings applied state
                    final int N = mCallbacks.beginBroadcast();
                    for (int i = 0; i < N; i++) {
                        try {
                            mCallbacks.getBroadcastItem(i).onSettingsApplied();
                        } catch (RemoteException e) {
                        }
                    }
                    mCallbacks.finishBroadcast();
                    break;
                }
                case MSG_LOCATION_CHANGED: {

                    // broadcast location change
                    final int N = mCallbacks.beginBroadcast();
                    for (int i = 0; i < N; i++) {
                        try {
                            // The Location comes from fireOnLocationChanged, which never posts
                            // null.
                            Location loc = (Location) msg.obj;
                            mCallbacks.getBroadcastItem(i).onLocationChanged(loc);
                        } catch (RemoteException e) {
                        } catch (Exception e) {
                            Log.e(TAG, "Error handling MSG_LOCATION_CHANGED", e);
                        }
                    }
                    mCallbacks.finishBroadcast();
                    break;
                }
                case MSG_EXCEPTION: {

                    // broadcast exception thrown
                    int error = msg.arg1;
                    final int N = mCallbacks.beginBroadcast();
                    for (int i = 0; i < N; i++) {
                        try {
                            mCallbacks.getBroadcastItem(i).onException(error);
                        } catch (RemoteException e) {
                        }
                    }
                    mCallbacks.finishBroadcast();
                    break;
                }
                default:
                    super.handleMessage(msg);
            }
        }
    };

    /**
     * authWebService must exist before restart, because restart passes it to both sub-services.
     */
    @Override public void onCreate() {
        // initialize application
        Initializer.initializeService(this);
        // create web service objects
        authWebService = new AuthenticationWebService();

        mobeedoNotification = new MobeedoNotification(this, "org.zenvavo.mobeedo.android.VIEW_ACTIVE_INFOAREAS",
                                                      R.string.app_name,
                                                      R.string.notification_no_infoareas,
                                                      R.string.notification_infoareas,
                                                      R.string.notification_ticker,
                                                      R.drawable.mobeedo_small,
                                                      R.drawable.mobeedo_small_gray);
        // start service
        restart();
    }

    /**
     * Every bind returns the same stub instance.
     */
    @Override public IBinder onBind(Intent i) {

        return binder;
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // kill unregisters all callbacks and refuses new ones. Removing the queued messages
        // afterwards stops any broadcast from running after destroy.
        mCallbacks.kill();
        stopServiceImpl();

        handler.removeMessages(MSG_SETTINGS_APPLIED);
        handler.removeMessages(MSG_LOCATION_CHANGED);
        handler.removeMessages(MSG_EXCEPTION);
    }

    /**
     * Stopping the old services first lets this be called again without leaving an earlier
     * receiver registered. It returns false at the first failure. If the POI step fails, the area
     * service and receiver created before it stay in place.
     */
    public synchronized boolean restart() {
        stopServiceImpl();
        try {
            // create InfoArea service and receiver objects
            infoAreaService = new InfoAreaServiceOnline(this, authWebService, mobeedoNotification);
            locationReceiver = new LocationReceiver(this, infoAreaService);
            locationReceiver.register();
        }
        catch (Exception e) {
            Log.e(TAG, "Error starting InfoArea service", e);
            fireOnException(e, ErrorCodes.ERROR_UNCHECKED);
            return false;
        }
        try {
            // create InfoPOI service
            infoPoiService = new InfoPOIServiceOnline(this, authWebService);
        }
        catch (Exception e) {
            Log.e(TAG, "Error starting InfoPOI service", e);
            fireOnException(e, ErrorCodes.ERROR_UNCHECKED);
            return false;
        }
        locationReceiver.register();
        return true;
    }

    private void stopServiceImpl() {
        // The receiver is unregistered only along with an area service, since both are created
        // together in restart.
        if(infoAreaService != null)  {
            // terminate services
            if (locationReceiver != null) {
                locationReceiver.unregister();
            }
            infoAreaService.destroy();
            // Set to null so that binder queries arriving while no service exists return IGNORE.
            infoAreaService = null;
        }

        if(infoPoiService != null) {
            infoPoiService.destroy();
            infoPoiService = null;
        }
    }

    @Override public void fireOnSettingsApplied() {
        handler.sendMessage(handler.obtainMessage(MSG_SETTINGS_APPLIED));
    }

    @Override public void fireOnLocationChanged(Location location) {
        if (location != null) {
            // A null location is dropped, so the broadcast never passes null to callbacks.
            handler.sendMessage(handler.obtainMessage(MSG_LOCATION_CHANGED, location));
        }
    }

    @Override public void fireOnException(Exception ex, int error) {
        Log.e(TAG, "Service exception: " + error, ex);
        // arg1 carries the error code; arg2 is unused and set to 0.
        handler.sendMessage(handler.obtainMessage(MSG_EXCEPTION, error, 0));
    }

    /**
     * Precondition: some client must have called notifySettingsChanged, or this loop keeps polling
     * every 100 ms. Interrupts are swallowed, so they do not end the wait.
     */
    private void waitForSettings(String operation) {
        while (!settingsLoaded) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * Synchronized on the service, so it never runs at the same time as restart. Queries arriving
     * meanwhile wait because the flag is false.
     */
    private synchronized void applySettings() {
        settingsLoaded = false;
        try {
            try {
                authWebService.authenticateWithSettings();
            }
            catch (IARpcException e) {
                // RPC code 2000 is reported as a failed login. Any other RPC code is reported as
                // the server being unavailable.
                if (e.getCode() == 2000) {
                    fireOnException(e, ErrorCodes.ERROR_LOGIN_FAILED);
                } else {
                    fireOnException(e, ErrorCodes.ERROR_MOBEEDO_SERVER_UNAVAILABLE);
                }
            }
            catch (Exception e) {
                fireOnException(e, ErrorCodes.ERROR_UNCHECKED);
            }
            // Each step has its own try, so a failed step does not skip the next ones. Settings
            // still reach both sub-services even when authentication failed.
            try {
                if(infoAreaService != null) {
                    infoAreaService.onSettingsChanged();
                }
            }
            catch (Exception e) {
                fireOnException(e, ErrorCodes.ERROR_UNCHECKED);
            }
            try {
               if(infoPoiService != null) {
                   infoPoiService.onSettingsChanged();
               }
            }
            catch (Exception e) {
                fireOnException(e, ErrorCodes.ERROR_UNCHECKED);
            }
        }
        catch (Exception e) {
            fireOnException(e, ErrorCodes.ERROR_UNCHECKED);
        }

        // The flag is set and settings-applied is broadcast even if steps failed. Those failures
        // have already been reported separately as exception events.
        settingsLoaded = true;
        fireOnSettingsApplied();
    }
}
