package org.zenvavo.mobeedo.android.service;

import android.location.Location;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.zenvavo.mobeedo.android.model.Category;
import org.zenvavo.mobeedo.android.model.InfoArea;
import org.zenvavo.mobeedo.android.providers.CategoryDAO;
import org.zenvavo.mobeedo.android.receivers.LocationReceiver;
import org.zenvavo.mobeedo.android.util.ErrorCodes;
import org.zenvavo.mobeedo.android.util.MobeedoNotification;
import org.zenvavo.mobeedo.android.webservice.AuthenticationWebService;
import org.zenvavo.remoting.exception.IARpcException;

/**
 * Tracks the info areas the location lies in and notifies when one is entered or the last one is
 * left. The last location is re-evaluated 60 s after each update.
 */
public abstract class AbstractInfoAreaService extends
        AbstractInfoObjectService implements
        LocationReceiver.LocationReceiverListener {

    protected ArrayList<InfoArea> activeInfoAreas = new ArrayList<InfoArea>();

    private boolean firstServiceUpdate = true;

    private Timer timer = new Timer();

    private Location lastLocation;

    private UpdateTimerTask updateTimerTask;

    private CategoryDAO dao = CategoryDAO.instance();

    protected abstract void doSettingsChanged();

    private MobeedoNotification notifier;

    public AbstractInfoAreaService(AbstractMobeedoService service,
            AuthenticationWebService authWebService,
            MobeedoNotification notifier) {
        super(service, authWebService);
        this.notifier = notifier;
        notifier.startNotification();
    }

    @Override
    public synchronized void destroy() {
        notifier.removeNotification();
        // A cancelled Timer rejects new tasks, so the field is nulled and checked before
        // scheduling.
        timer.cancel();
        timer = null;
    }

    /**
     * Consume the new settings, update the notification.
     * To be called by the service.
     */
    public void onSettingsChanged() {
        // Settings are applied first so the re-evaluation uses the new filter.
        doSettingsChanged();
        updateNotification(lastLocation);
    }

    /**
     * Determines the highest obtrusive notification from the infoAreas. If
     * there are changes of the activeInfo(Areas or Categories)
     * 
     */
    protected synchronized void updateNotification(Location location) {

        // Synchronized because the location callback and the timer thread both call it. A null
        // result returns early and leaves the active areas and the timer untouched, so
        // re-evaluation pauses until the next location.
        List<InfoArea> newActiveInfoAreas;
        try {
            newActiveInfoAreas = getInfoAreas(location, false);
            if (newActiveInfoAreas == null) {
                return;
            }
        } catch (IARpcException iare) {
            // Code 11 is used for remote-call failures and 10 for any other exception.
            service.fireOnException(iare, ErrorCodes.ERROR_MOBEEDO_SERVER_UNAVAILABLE);
            return;
        } catch (Exception e) {
            service.fireOnException(e, ErrorCodes.ERROR_UNCHECKED);
            return;
        }

        updateNotification(newActiveInfoAreas);
    }

    /**
     * Notifies only when a not-yet-active area appears or no areas remain. The level is the
     * highest obtrusiveness among the new areas, or 1 if there are none. Whether an area is
     * already active is decided by InfoArea equality.
     */
    protected void updateNotification(List<InfoArea> infoAreas) {
        InfoArea notifyInfoArea = null;
        int obtrusiveness = 1;
        boolean changed = false;

        // iterate over info areas and find out if activeCategories changed
        // also find most obtrusive info area
        int max = infoAreas.size();
        for (int i = 0; i < max; i++) {
            InfoArea ia = infoAreas.get(i);
            if (!activeInfoAreas.contains(ia)) {
                changed = true;
                int currentInfoAreaObtrusiveness = getHighestObtrusiveness(ia);
                if (notifyInfoArea == null) {
                    notifyInfoArea = ia;
                    obtrusiveness = currentInfoAreaObtrusiveness;
                } else if (currentInfoAreaObtrusiveness >= obtrusiveness) {
                    notifyInfoArea = ia;
                    obtrusiveness = currentInfoAreaObtrusiveness;
                }
            } else {
                InfoArea activeIa =
                        activeInfoAreas.get(activeInfoAreas.indexOf(ia));
                // For areas that are already active, only the category counts are compared.
                if (activeIa.getCategories().length != ia.getCategories().length) {
                    changed = true;
                }
            }
        }

        // the number of maximum active areas changed?
        if (infoAreas.size() < activeInfoAreas.size())
            changed = true;

        // are there any new areas or was a last one lost
        boolean newArea = (notifyInfoArea != null);
        boolean lostArea = ((infoAreas.size() == 0)
                && (activeInfoAreas.size() != 0));

        // if notification needed then notify
        if (newArea || lostArea)
            notifier.notify(infoAreas.size(), obtrusiveness);

        // if something changed, update info area cache if still notified
        if (changed || firstServiceUpdate) {
            activeInfoAreas.clear();
            activeInfoAreas.addAll(infoAreas);
        }

        firstServiceUpdate = false;

        // reset reevaluate timer
        if (updateTimerTask != null) {
            // A cancelled or already scheduled TimerTask cannot be scheduled again, so a new task
            // is made on each call.
            updateTimerTask.cancel();
        }
        // create new task (no reuse possible)
        updateTimerTask = new UpdateTimerTask();
        // This is skipped once destroy() has nulled the timer.
        if (timer != null)
            timer.schedule(updateTimerTask, 60000L);
    }

    /**
     * Highest obtrusiveness of a notification for an InfoArea.
     * 
     * @param ia
     * @return max(obtrusiveness (categories))
     */
    protected int getHighestObtrusiveness(InfoArea ia) {
        String[] categories = ia.getCategories();
        Category mostObtrusiveCategory =
                dao.getMostObtrusiveCategory(categories);
        // The level is 1 when the DAO finds no category.
        return mostObtrusiveCategory == null ? 1 : mostObtrusiveCategory
                .getObtrusiveness();
    }

    /**
     * Called if a location has been detected entails notification updating.
     * 
     * @param newLocation
     *            location
     */
    public void onLocationChanged(Location newLocation) {
        lastLocation = newLocation;
        service.fireOnLocationChanged(newLocation);
        updateNotification(newLocation);
    }

    /**
     * Used from the outside to get current location.
     * 
     * @return latest location detected
     */
    public Location getLastLocation() {
        return lastLocation;
    }

    /**
     * Process data to eliminate inactive categories known by the {@link Category} DAO.
     * 
     * @param data
     */
    protected void removeInactiveCategories(List<InfoArea> data) {
        int size = data.size();
        for (int n = 0; n < size; n++) {
            InfoArea area = data.get(n);
            // Categories are replaced on the area objects themselves.
            area.setCategories(getActiveCategory(area.getCategories()));
        }

    }

    /**
     * Evaluates the {@link org.zenvavo.mobeedo.android.model.InfoArea} objects for the given
     * location.
     * 
     * @param newLocation
     * @param virtual
     * @return a list of {@link org.zenvavo.mobeedo.android.model.InfoArea}
     */
    public abstract List<InfoArea> getInfoAreas(Location newLocation,
            boolean virtual);

    private class UpdateTimerTask extends TimerTask {

        @Override
        public void run() {
            updateNotification(lastLocation);
        }

    }
}
