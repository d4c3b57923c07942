/*
 * Binds to the Mobeedo Android service and wraps its remote interface for a single listener. Area
 * requests and POI requests each run on a background worker that handles one request and then the
 * latest one recorded meanwhile. The worker is coordinated through a busy flag and a
 * pending-request object that also serves as the lock. Service callbacks and results are posted to
 * a Handler, so the listener runs on the thread that created this client. Each success schedules a
 * repeat of the latest request after 60 seconds, until unbindMobeedoService cancels the timers.
 * Requests made before the service connects produce no result.
 */
package org.zenvavo.mobeedo.android.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.Location;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.zenvavo.mobeedo.android.mapwidget.LatLngBounds;
import org.zenvavo.mobeedo.android.model.InfoArea;
import org.zenvavo.mobeedo.android.model.InfoPoint;
import org.zenvavo.mobeedo.android.model.parcel.ParcelInfoArea;
import org.zenvavo.mobeedo.android.model.parcel.ParcelInfoPOI;
import org.zenvavo.mobeedo.android.service.MobeedoServiceCallback;
import org.zenvavo.mobeedo.android.service.MobeedoServiceInterface;
import org.zenvavo.mobeedo.android.tools.MobeedoUncaughtExceptionHandler;
import org.zenvavo.mobeedo.android.util.ErrorCodes;
import org.zenvavo.mobeedo.android.util.MobeedoConstants;
import org.zenvavo.mobeedo.android.util.Tools;

public class MobeedoServiceClient {

    private static final String TAG = MobeedoServiceClient.class.getSimpleName();
    /**
     * Message codes sent from binder or worker threads and dispatched in handleMessage.
     */
    private static final int MSG_CALLBACK_REGISTERED = 1;
    private static final int MSG_LOCATION_CHANGED = 2;
    private static final int MSG_SETTINGS_APPLIED = 3;
    private static final int MSG_EXCEPTION = 4;
    private static final int MSG_GET_POIS_SUCCESS = 5;
    protected static final int MSG_GET_AREAS_SUCCESS = 6;

    private Context context;
    private ServiceConnection conn;
    private MobeedoServiceInterface service;
    private MobeedoServiceClientListener listener;
    /**
     * serviceBusyArea is read and set only inside synchronized (latestAreaRequest). That object is
     * both the lock and the holder of the newest area request, so it must stay the same instance.
     */
    private Boolean serviceBusyArea = false;
    private AreaRequestParams latestAreaRequest = new AreaRequestParams();
    private Boolean serviceBusyPOI = false;
    private POIRequestParams latestPOIRequest = new POIRequestParams();
    /**
     * A TimerTask cannot be scheduled twice, so each refresh creates a new task and cancels the
     * previous one.
     */
    private UpdateAreaTimerTask updateAreaTimerTask;
    private Timer areaTimer = new Timer();
    private UpdatePOITimerTask updatePOITimerTask;
    private Timer poiTimer = new Timer();

    /**
     * The service calls these on binder threads; each call is turned into a handler message so the
     * listener runs on the handler's thread.
     */
    private MobeedoServiceCallback serviceCallback = new MobeedoServiceCallback.Stub() {

        @Override
        public void onLocationChanged(Location location) throws RemoteException {
            handler.sendMessage(handler.obtainMessage(MSG_LOCATION_CHANGED, location));
        }

        @Override
        public void onSettingsApplied() throws RemoteException {
            handler.sendMessage(handler.obtainMessage(MSG_SETTINGS_APPLIED));
        }

        @Override
        public void onException(int error) throws DeadObjectException {
            // The error code travels in arg1.
            Message msg = handler.obtainMessage(MSG_EXCEPTION, error, 0);
            msg.arg1 = error;
            handler.sendMessage(msg);
        }
    };

    /**
     * Created without a Looper argument, so it is bound to the thread that constructs this client,
     * and that thread must have a Looper.
     */
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {

                case MSG_CALLBACK_REGISTERED:
                    listener.onCallbackRegistered();
                    break;
                case MSG_LOCATION_CHANGED:
                    listener.onLocationChanged((Location) msg.obj);
                    break;
                case MSG_SETTINGS_APPLIED:
                    listener.onSettingsApplied();
                    break;
                case MSG_EXCEPTION:
                    listener.onServiceException(msg.arg1);
                    break;
                case MSG_GET_POIS_SUCCESS:
                    listener.onGetInfoPOIs((List<InfoPoint>) msg.obj);
                    // A refresh is scheduled only after a result reaches the listener, so the
                    // 60-second repeat chain continues only while requests succeed.
                    schedulePOIRefresh();
                    break;
                case MSG_GET_AREAS_SUCCESS:
                    // arg1 and arg2 carry the virtual and useRemovalTimer flags, packed with
                    // Tools.intFromBool in doGetInfoAreas.
                    listener.onGetInfoAreas((List<InfoArea>) msg.obj, Tools.boolFromInt(msg.arg1), Tools
                            .boolFromInt(msg.arg2));
                    scheduleAreaRefresh();
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };

    public MobeedoServiceClient(Context cxt, MobeedoServiceClientListener listener) {
        this.context = cxt;
        this.listener = listener;
    }

    /**
     * Must be called before any request can reach the service; until onServiceConnected runs,
     * service is null and requests finish without a result.
     */
    public void bindMobeedoService() {
        conn = new ServiceConnection() {

            public void onServiceConnected(ComponentName name, IBinder iBinder) {
                service = MobeedoServiceInterface.Stub.asInterface(iBinder);
                // registerCallback only starts a thread, so the settings notification below may
                // reach the service before the callback is registered.
                registerCallback();
                // tell the mobeedo service to notify me about new settings if
                // any application has modified them
                fireNotifySettingsChanged();
            }

            public void onServiceDisconnected(ComponentName name) {
                // Requests made after this find a null service, return no result and schedule no
                // refresh.
                service = null;
            }
        };

        context.bindService(new Intent("org.zenvavo.mobeedo.android.MobeedoService"), conn, Context.BIND_AUTO_CREATE);
    }

    private void fireNotifySettingsChanged() {
        try {
            service.notifySettingsChanged();
        } catch (RemoteException e) {
            Log.d(TAG, "notifySettingsChanged failed", e);
        }
    }

    /**
     * Replaces any pending area refresh with one 60000 ms (60 s) from now. After unbind, areaTimer
     * is null and nothing is scheduled.
     */
    private void scheduleAreaRefresh() {
        if (updateAreaTimerTask != null) {
            updateAreaTimerTask.cancel();
        }
        updateAreaTimerTask = new UpdateAreaTimerTask();
        if (areaTimer != null) {
            areaTimer.schedule(updateAreaTimerTask, 60000);
        }
    }

    private void schedulePOIRefresh() {
        if (updatePOITimerTask != null) {
            updatePOITimerTask.cancel();
        }
        updatePOITimerTask = new UpdatePOITimerTask();
        if (poiTimer != null) {
            poiTimer.schedule(updatePOITimerTask, 60000);
        }
    }

    /**
     * At most one area worker runs at a time. A call made while the worker is busy only records
     * its parameters in latestAreaRequest, overwriting any earlier waiting request. The worker
     * runs that newest request after its own.
     */
    public void getInfoAreas(final Location location, final boolean virtual, final boolean useRemovalTimer) {
        // doIt stays true only for the call that starts a worker; other calls just leave their
        // parameters for the running worker.
        boolean doIt = true;

        synchronized (latestAreaRequest) {
            if (serviceBusyArea) {
                doIt = false;
            } else {
                serviceBusyArea = true;
            }
            latestAreaRequest.location = location;
            latestAreaRequest.virtual = virtual;
            latestAreaRequest.useRemovalTimer = useRemovalTimer;
            // set invalid when this call starts the worker, so a later added valid request is recognized
            latestAreaRequest.valid = !doIt;
        }

        if (doIt) {

            // The starting call gets its own copy, because later calls overwrite latestAreaRequest
            // before the worker reads it.
            final AreaRequestParams params = new AreaRequestParams();
            params.valid = true;
            params.location = location;
            params.virtual = virtual;
            params.useRemovalTimer = useRemovalTimer;

            Runnable r = new Runnable() {
                // The worker's copy of the request being processed, filled by setParameters before
                // each service call.
                double lat, lng;
                boolean v, timer;

                public void run() {
                    setParameters(params);
                    doGetInfoAreas();
                    // Follow-up requests are run until none is waiting.
                    boolean anotherProcessingNeeded = true;
                    while (anotherProcessingNeeded) {
                        anotherProcessingNeeded = false;
                        // Checking for a pending request and clearing the busy flag under one lock
                        // means the newest call is either taken by this loop or starts a new
                        // worker. For example, if calls B and C arrive during A's fetch, only C
                        // stays pending, so the worker runs A and then C.
                        synchronized (latestAreaRequest) {
                            if (latestAreaRequest.valid) {
                                // there is a later valid request, so set the vars for that request
                                setParameters(latestAreaRequest);
                                latestAreaRequest.valid = false;
                                anotherProcessingNeeded = true;
                            } else {
                                // Busy is cleared under the same lock that records new calls.
                                serviceBusyArea = false;
                            }
                        }

                        if (anotherProcessingNeeded) {
                            doGetInfoAreas();
                        }
                    }
                }

                // Reads the location's coordinates, so every area request needs a non-null
                // Location.
                private void setParameters(AreaRequestParams params) {
                    lat = params.location.getLatitude();
                    lng = params.location.getLongitude();
                    v = params.virtual;
                    timer = params.useRemovalTimer;
                }

                private void doGetInfoAreas() {
                    List<InfoArea> infoAreas = new ArrayList<InfoArea>();
                    int rv = MobeedoConstants.SERVICE_RESULT_IGNORE;
                    try {
                        // The local copy means a disconnect that nulls service between the check
                        // and the call does not matter.
                        MobeedoServiceInterface s = service;
                        if (s != null) {
                            // The service fills infoAreas and returns a result code; the list
                            // reaches the listener only on SERVICE_RESULT_OK.
                            rv = s.getInfoAreas(lat, lng, infoAreas, v);
                            new ParcelInfoArea().cleanParceledObjects();
                        }
                    } catch (RemoteException e) {
                        // the default return code is kept, and a refresh is still scheduled
                        handler.post(new Runnable() {
                            public void run() {
                                scheduleAreaRefresh();
                            }
                        });
                    }
                    switch (rv) {
                        case MobeedoConstants.SERVICE_RESULT_OK:
                            // Removing an undelivered earlier result means the listener sees only
                            // the newest one when several arrive before the handler runs.
                            handler.removeMessages(MSG_GET_AREAS_SUCCESS);
                            handler.sendMessage(handler.obtainMessage(MSG_GET_AREAS_SUCCESS, Tools.intFromBool(v), Tools
                                    .intFromBool(timer), infoAreas));
                            break;
                        case MobeedoConstants.SERVICE_RESULT_RPC_ERROR:
                            handler.removeMessages(MSG_EXCEPTION);
                            // RPC errors reach the listener as ERROR_MOBEEDO_SERVER_UNAVAILABLE in
                            // arg1.
                            handler.sendMessage(handler.obtainMessage(MSG_EXCEPTION, ErrorCodes.ERROR_MOBEEDO_SERVER_UNAVAILABLE, 0));
                            break;
                        case MobeedoConstants.SERVICE_RESULT_UNCHECKED_ERROR:
                            handler.removeMessages(MSG_EXCEPTION);
                            handler.sendMessage(handler.obtainMessage(MSG_EXCEPTION, ErrorCodes.ERROR_UNCHECKED, 0));
                            break;
                        // SERVICE_RESULT_IGNORE and other codes send nothing, so with a null
                        // service no refresh is scheduled either.
                        default:
                            // do nothing
                    }
                }
            };
            Thread t = MobeedoUncaughtExceptionHandler.makeUncaughtExceptionHandlingThread(r);
            t.start();
        }
    }

    /**
     * valid marks a request recorded while the worker was busy and not yet taken by it.
     */
    private class AreaRequestParams {
        private Location location;
        private boolean virtual;
        private boolean useRemovalTimer;
        private boolean valid = false;
    }

    private class POIRequestParams {
        private LatLngBounds mapBounds;
        private int zoom;
        private boolean valid = false;
    }

    /**
     * Uses the same one-worker scheme as getInfoAreas, with latestPOIRequest as lock and pending
     * slot. mapBounds must be non-null because setParameters reads both of its corners.
     */
    public void getInfoPOIs(final LatLngBounds mapBounds, final int zoom) {

        boolean doIt = true;

        synchronized (latestPOIRequest) {
            if (serviceBusyPOI) {
                doIt = false;
            } else {
                serviceBusyPOI = true;
            }
            latestPOIRequest.mapBounds = mapBounds;
            latestPOIRequest.zoom = zoom;
            // set invalid when this call starts the worker, so a later added valid request is recognized
            latestPOIRequest.valid = !doIt;
        }

        if (doIt) {

            final POIRequestParams params = new POIRequestParams();
            params.valid = true;
            params.mapBounds = mapBounds;
            params.zoom = zoom;

            Runnable r = new Runnable() {

                double latN, lngE, latS, lngW;
                int z;

                public void run() {
                    setParameters(params);
                    doGetInfoPOIs();
                    boolean anotherProcessingNeeded = true;
                    while (anotherProcessingNeeded) {
                        anotherProcessingNeeded = false;
                        synchronized (latestPOIRequest) {
                            if (latestPOIRequest.valid) {
                                // there is a later valid request, so set the vars for that request
                                setParameters(latestPOIRequest);
                                latestPOIRequest.valid = false;
                                anotherProcessingNeeded = true;
                            } else {
                                serviceBusyPOI = false;
                            }
                        }

                        if (anotherProcessingNeeded) {
                            doGetInfoPOIs();
                        }
                    }
                }

                private void setParameters(POIRequestParams params) {
                    // The northeast corner gives the north latitude and east longitude; the
                    // southwest corner gives the south and west ones.
                    latN = params.mapBounds.getNE().lat();
                    lngE = params.mapBounds.getNE().lng();
                    latS = params.mapBounds.getSW().lat();
                    lngW = params.mapBounds.getSW().lng();
                    z = params.zoom;
                }

                private void doGetInfoPOIs() {
                    ArrayList<InfoPoint> ips = new ArrayList<InfoPoint>();
                    int rv = MobeedoConstants.SERVICE_RESULT_IGNORE;
                    try {
                        MobeedoServiceInterface s = service;
                        if (s != null) {
                            rv = s.getInfoPOIs(latN, lngE, latS, lngW, z, ips);
                            new ParcelInfoPOI().cleanParceledObjects();
                            InfoPoint.cleanParceledObjects();
                        }
                    } catch (RemoteException e) {
                        // the default return code is kept, and a refresh is still scheduled
                        handler.post(new Runnable() {
                            public void run() {
                                schedulePOIRefresh();
                            }
                        });
                    }
                    switch (rv) {
                        case MobeedoConstants.SERVICE_RESULT_OK:
                            // As for areas, only the newest undelivered POI result is kept in the
                            // queue.
                            handler.removeMessages(MSG_GET_POIS_SUCCESS);
                            handler.sendMessage(handler.obtainMessage(MSG_GET_POIS_SUCCESS, ips));
                            break;
                        case MobeedoConstants.SERVICE_RESULT_RPC_ERROR:
                            handler.removeMessages(MSG_EXCEPTION);
                            handler.sendMessage(handler.obtainMessage(MSG_EXCEPTION, ErrorCodes.ERROR_MOBEEDO_SERVER_UNAVAILABLE, 0));
                            break;
                        case MobeedoConstants.SERVICE_RESULT_UNCHECKED_ERROR:
                            handler.removeMessages(MSG_EXCEPTION);
                            handler.sendMessage(handler.obtainMessage(MSG_EXCEPTION, ErrorCodes.ERROR_UNCHECKED, 0));
                            break;
                        default:
                            // do nothing
                    }
                }
            };
            Thread t = MobeedoUncaughtExceptionHandler.makeUncaughtExceptionHandlingThread(r);
            t.start();
        }
    }

    /**
     * Registers on a new thread and posts MSG_CALLBACK_REGISTERED only on success; if service is
     * null or the remote call throws, the listener hears nothing.
     */
    public void registerCallback() {
        Runnable r = new Runnable() {

            public void run() {
                try {
                    if (service != null) {
                        service.registerCallback(serviceCallback);
                        handler.sendEmptyMessage(MSG_CALLBACK_REGISTERED);
                    }
                } catch (DeadObjectException e) {
                } catch (RemoteException e) {
                }
            }
        };
        Thread t = MobeedoUncaughtExceptionHandler.makeUncaughtExceptionHandlingThread(r);
        t.start();
    }

    /**
     * Unlike registerCallback, this runs the remote call on the caller's thread; remote exceptions
     * are swallowed.
     */
    public void unregisterCallback() {
        try {
            if (service != null) {
                service.unregisterCallback(serviceCallback);
            }
        } catch (DeadObjectException e) {
        } catch (RemoteException e) {
        }
    }

    public boolean isServiceAvailable() {
        return !(service == null);
    }

    /**
     * Does nothing unless bindMobeedoService was called. A cancelled Timer cannot be reused, so
     * both timer fields are nulled and the schedule methods skip scheduling. Any exception,
     * including one from unbindService, is printed and not rethrown.
     */
    public void unbindMobeedoService() {
        if (conn != null) {
            try {
                areaTimer.cancel();
                areaTimer = null;
                if (poiTimer != null) {
                    poiTimer.cancel();
                    poiTimer = null;
                }
                context.unbindService(conn);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on the Timer thread and repeats the newest recorded area request with useRemovalTimer
     * forced to false. getInfoAreas then handles the busy state as it does for any caller.
     */
    private class UpdateAreaTimerTask extends TimerTask {
        public void run() {
            getInfoAreas(latestAreaRequest.location, latestAreaRequest.virtual, false);
        }
    }

    /**
     * Repeats the newest recorded POI bounds and zoom.
     */
    private class UpdatePOITimerTask extends TimerTask {
        public void run() {
            getInfoPOIs(latestPOIRequest.mapBounds, latestPOIRequest.zoom);
        }
    }
}
