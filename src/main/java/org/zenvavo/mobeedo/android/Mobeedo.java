package org.zenvavo.mobeedo.android;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;

import java.util.ArrayList;
import java.util.List;

import org.zenvavo.mobeedo.android.adapters.InfoAreaListAdapter;
import org.zenvavo.mobeedo.android.client.MobeedoServiceClient;
import org.zenvavo.mobeedo.android.client.MobeedoServiceClientListener;
import org.zenvavo.mobeedo.android.deprecated.UrlReplacer;
import org.zenvavo.mobeedo.android.dialog.AboutDialog;
import org.zenvavo.mobeedo.android.dialog.ExplanationDialog;
import org.zenvavo.mobeedo.android.gallery.CategoryGallery;
import org.zenvavo.mobeedo.android.gallery.CategoryGalleryAdapter;
import org.zenvavo.mobeedo.android.maps.MobeedoMapController;
import org.zenvavo.mobeedo.android.model.Category;
import org.zenvavo.mobeedo.android.model.InfoArea;
import org.zenvavo.mobeedo.android.model.InfoAreaGroup;
import org.zenvavo.mobeedo.android.model.InfoPoint;
import org.zenvavo.mobeedo.android.providers.CategoryDAO;
import org.zenvavo.mobeedo.android.receivers.LocationReceiver;
import org.zenvavo.mobeedo.android.receivers.NetworkStateReceiver;
import org.zenvavo.mobeedo.android.settings.SettingsActivity;
import org.zenvavo.mobeedo.android.toolbar.BottomToolbar;
import org.zenvavo.mobeedo.android.toolbar.BottomToolbarListener;
import org.zenvavo.mobeedo.android.tools.ClientTools;
import org.zenvavo.mobeedo.android.tools.Initializer;
import org.zenvavo.mobeedo.android.tools.MobeedoUncaughtExceptionHandler;
import org.zenvavo.mobeedo.android.util.CurrentPositionInterface;
import org.zenvavo.mobeedo.android.util.ErrorCodes;
import org.zenvavo.mobeedo.android.util.Settings;
import org.zenvavo.mobeedo.android.util.Tools;
import org.zenvavo.mobeedo.android.widgets.panel.TopPanel;

/**
 * Activity class representing the mobeedo view on an Android handset. This
 * activity uses the google maps view and uses the mobeedo tracking layout.
 */
public class Mobeedo extends MapActivity
    implements MobeedoServiceClientListener, CurrentPositionInterface {

    // menu item ids
    private static final int    MENU_SETTINGS             = Menu.FIRST;

    private static final int    MENU_MAPMODE              = Menu.FIRST + 1;

    private static final int    MENU_EXPLANATION          = Menu.FIRST + 2;

    private static final int    MENU_ABOUT                = Menu.FIRST + 3;

    private static final int    MENU_QUIT                 = Menu.FIRST + 4;

    private static final int    MENU_DEBUG                = Menu.FIRST + 10;

    private static final String MYTAG = Mobeedo.class.getSimpleName();

    /** Handler message code when new InfoAreas are retrieved */
    public static final int     MSG_UPDATE_AVAILABLE      = 1;

    /** Sub-Activity number for the settings dialog. */
    private static final int    SUB_ACTIVITY_SETTINGS     = 1;

    /** Dialog id for explanation dialog */
    public static final int     DIALOG_EXPLANATION        = 1;

    /** Dialog id for first-use explanation dialog */
    public static final int     DIALOG_EXPLANATION_FIRST  = 2;

    /** Dialog id for about dialog */
    public static final int     DIALOG_ABOUT              = 3;

    /** This dialog is owned to some Activity, so avoid number overlap! */
    public static final int     DIALOG_GOTO               = 4;

    /** Dialog id for the debug dialog */
    public static final int     DIALOG_DEBUG              = 10;

    /** Whether to show InfoAreas as list or map overlay */
    public boolean     showInfoAreas                      = true;

    /** Panel holding the InfoAreas */
    private TopPanel   infoAreaLayout;

    /** View for all InfoAreas */
    private CategoryGallery            iaGallery;

     /** Gallery overlay */
    private ImageView                  iaGalleryOverlay;

    /** View for InfoAreas of the current active category */
    private ListView                   lvInfoAreas;

    /**
     * when received, no filtering of results depending on when the last service
     * infoarea update occured (i.e. new location, refresh button) was performed
     */
    private boolean nextServiceInfoAreaUpdateWithoutTimer = false;
    
    private MapView            mapView;

    public MobeedoMapController mapController;

    private MobeedoServiceClient serviceClient;

    public BottomToolbar       bottomToolbar;

    private ProgressBar        progressBar;

    /** View for when no InfoAreas available */
    private View               vwNoInfoAreas;

    private LocationReceiver           locationReceiver;

    private CategoryDAO                categoryDAO;

    private SensorManager              sensorManager;

    /** No connectivity dialog, displayed if Android does not have a data source */
    private AlertDialog                dialogNoConnectivity                 = null;

    /**
     * used to prevent an annoying dialog no connectivity message after onCancel
     * is called in the no connectivity dlg. this value is reset when the lcoation
     * received from android indicates a confirmed location update
     */
    private boolean                    dialogNoConnectivityAcknowledged     = false;

    /** indication if pause was called */
    private boolean                    paused                               = false;

    /** whether InfoAreas are currently being loaded */
    private boolean                    loading                              = true;

    /** tracks the network availability */
    private boolean                    networkAvailable                     = true;

    /**
     * indicates if activity was resumed at least once (requesting mapcontroller
     * to setfollowme)
     */
    private boolean                    isFirstResume                        = true;

    private TextView                   tvGalleryStatus;

    private CategoryGalleryAdapter iaGalleryAdapter;

    /** last known configuration, used to detect orientation changes */
    private Configuration configuration;

    /** listener for internet state changes */
    private NetworkStateReceiver networkStateReceiver = new NetworkStateReceiver(this) {
        public void onConnected() {
            dismissNoConnectivityDialog();
            networkAvailable = true;
            // Availability is set before updateVirtual, which checks it.
            updateVirtual("networkStateReceiver.onConnected");
        }

        public void onDisconnected() {
            // Set before showing the dialog because the dialog's text depends on it.
            networkAvailable = false;
            showNoConnectivityDialog("onDisconnected");
        }
    };
    
    
    protected static final int MSG_GALLERY_ITEM_SELECTED = 10;
    
    /** marks the selected category as read and invokes list update */
    private Handler galleryHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // just does what it should do when selecting a category in the
            // gallery
            switch (msg.what) {
            case MSG_GALLERY_ITEM_SELECTED:
                InfoAreaGroup group = (InfoAreaGroup) iaGallery.getSelectedItem();
                if (group != null) {
                    Category category = categoryDAO.getCategory(group.getCategoryId());
    
                    // an unread group gets the regular category icon once selected
                    if (!group.isRead()) {
                        View v = iaGallery.getSelectedView();
                        group.setRead(true);
                        // The selected view may be null, and it is treated as an ImageView.
                        if (v != null) ((ImageView) v).setImageDrawable(category.getIcon());
                    }
                    // updates listview with new selected category
                    ((InfoAreaListAdapter) lvInfoAreas.getAdapter()).setInfoAreas(
                        category,
                        iaGalleryAdapter.getInfoAreas(category));
                    // A selected category always replaces the no-InfoAreas view with the list.
                    vwNoInfoAreas.setVisibility(View.GONE);
                    lvInfoAreas.setVisibility(View.VISIBLE);
                }
                break;
            default:
                super.handleMessage(msg);
                break;
            }
        }
    };
    
    private GeoPoint                   gotoResult;

    /** Progress window on exec goto */ 
    private ProgressDialog             gotoProgress;

    private EditText                   gotoField;    
    
    private Handler                    gotoHandler                          = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Null when the query was empty and no progress dialog was shown.
            if (gotoProgress != null) gotoProgress.dismiss();

            // restores the panel state
            infoAreaLayout.setOpen(showInfoAreas,false,false);

            if (gotoResult == null) {
                Toast.makeText(Mobeedo.this, R.string.goto_no_result, Toast.LENGTH_SHORT).show();
            } else {
                mapController.execGoTo(gotoResult);
            }
        }
    };    
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        
        // initializes the mobeedo client with this context
        Initializer.initializeClient(getApplicationContext());

        
        // show explanation when first run
        if (Settings.instance().isFirstRun()) {
            // Shown only on the first run, in its first-use variant.
            showDialog(DIALOG_EXPLANATION_FIRST);
        }

        // sensor manager for compass
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        
        // eliminates title bar, gives more room
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Must come after requestWindowFeature; requesting a window feature once the content is
        // set throws.
        setContentView(R.layout.tracking);

        // initializes the url replacer
        UrlReplacer.initialize(this, this);

        setDefaultKeyMode(DEFAULT_KEYS_SHORTCUT);

        // intialize progress bar
        progressBar = (ProgressBar) findViewById(android.R.id.progress);

        // get info area panel (category/infoarea visibility switcher)

        infoAreaLayout = (TopPanel) findViewById(R.id.containerInfoArea);
        // The initial panel state follows showInfoAreas.
        infoAreaLayout.setOpen(showInfoAreas,false);
        infoAreaLayout.setInterpolator(new AccelerateInterpolator());
        infoAreaLayout.setOnPanelListener(new TopPanel.OnPanelListener() {

            public void onPanelClosed(final TopPanel panel) {
                showInfoAreas = false;
                // Map functions are enabled only while the panel is closed.
                mapController.toggleMapFunctions(true);
            }

            public void onPanelOpened(final TopPanel panel) {
                showInfoAreas = true;
                mapController.toggleMapFunctions(false);
                // Opening the panel refreshes InfoAreas, with the force flag set when the map is
                // not following.
                mapController.updateInfoAreas(!mapController.isFollowMe());
            }
        });


        // get gallery layout elements
        iaGallery = (CategoryGallery) findViewById(R.id.categories);
        iaGalleryOverlay = (ImageView) findViewById(R.id.galleryOverlay);

        // get listview layout element
        lvInfoAreas = (ListView) findViewById(R.id.infoAreaList);
        lvInfoAreas.setDividerHeight(0);
        lvInfoAreas.setItemsCanFocus(true);

        // A zero cache colour hint keeps the list background transparent while scrolling.
        lvInfoAreas.setCacheColorHint(0);
        lvInfoAreas.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        // initialize infoarea listview with listadapter
        InfoAreaListAdapter iaListAdapter =
            new InfoAreaListAdapter(
                this,
                R.layout.infoarea_list_item_with_icon,
                R.drawable.btn_mobeedo,
                R.drawable.btn_mobeedo_obsolete,
                -1,
                R.drawable.btn_mobeedo_red);
        
        // create and assign adapter for infoarea gallery
        iaGalleryAdapter = new CategoryGalleryAdapter(this, iaGallery, iaGalleryOverlay);
        iaGallery.setAdapter(iaGalleryAdapter);
        // Selection callbacks fire only when a fling settles, not for every item passed.
        iaGallery.setCallbackDuringFling(false);
        lvInfoAreas.setAdapter(iaListAdapter);

        // get layout element for when no infoareas are present
        vwNoInfoAreas = findViewById(R.id.noInfoAreas);

        // sets the text when gallery is empty
        tvGalleryStatus = (TextView) findViewById(R.id.category_gallery_status);
        // The status text stands in for the gallery whenever it has no items.
        iaGallery.setEmptyView(tvGalleryStatus);
        

        // create servive client
        serviceClient = new MobeedoServiceClient(this, this);

        // get google maps view
        mapView = (MapView) findViewById(R.id.mapView);
        
        // create mobeedo map controller
        mapController = new MobeedoMapController(mapView, serviceClient);
        
        // creates the location receiver and waits for updates
        locationReceiver = new LocationReceiver(this, mapController);

        // creates the categoryDAO and gets setup from database
        categoryDAO = CategoryDAO.instance();

        // request service to be binded
        serviceClient.bindMobeedoService();

        // wire up ui elemnts with their events
        assignGUIEvents();
        
        
        // text field used by the goto dialog
        LayoutInflater inflater = (LayoutInflater) getSystemService
        (LAYOUT_INFLATER_SERVICE);
        // Inflated once with no parent because it becomes the goto dialog's content view.
        gotoField = (EditText) inflater.inflate(R.layout.goto_search_field, null);
       
        
    }


    /**
     * {@inheritDoc}
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog ret = null;
        switch (id) {
        case DIALOG_EXPLANATION:
            ret = new ExplanationDialog(this, false);
            break;
        case DIALOG_EXPLANATION_FIRST:
            ret = new ExplanationDialog(this, true);
            break;
        case DIALOG_ABOUT:
            ret = new AboutDialog(this);
            break;
          // Uses the single gotoField inflated in onCreate. Its text is read after the dialog
          // closes.
          case DIALOG_GOTO:
            ret =
                new AlertDialog.Builder(this).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(final DialogInterface dialog) {
                        // Cancelling restores the panel state that onPrepareDialog closed.
                        infoAreaLayout.setOpen(showInfoAreas,false,false);
                    }
                }).setTitle(R.string.goto_title).setView(gotoField).setPositiveButton(
                    R.string.goto_search, new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int which) {
                            // close the keyboard.
                            InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                            // The keyboard was forced open in onPrepareDialog, so it has to be
                            // hidden explicitly here.
                            imm.hideSoftInputFromWindow(gotoField.getWindowToken(), 0);
                            // remove the dialog and do the search
                            dismissDialog(DIALOG_GOTO);
                            
                            // An empty query skips the search thread. The handler still runs,
                            // restores the panel, and shows the no-result toast, because
                            // gotoResult was reset to null in onPrepareDialog.
                            if(gotoField.getText().toString().equals("")) {
                                gotoHandler.sendEmptyMessage(0);
                            } else {
                                // Indeterminate and not cancelable, so it stays until gotoHandler
                                // dismisses it.
                                gotoProgress =
                                    ProgressDialog.show(
                                        Mobeedo.this,
                                        getResources().getText(R.string.goto_title),
                                        getResources().getText(R.string.progress_title), true, false);                      

                                // The search runs off the UI thread. The result is handed over
                                // through gotoResult, and gotoHandler then applies it on the
                                // thread that created the activity.
                                MobeedoUncaughtExceptionHandler.makeUncaughtExceptionHandlingThread(new Runnable() {
                                    public void run() {
                                        gotoResult = mapController.searchGoTo(gotoField.getText().toString());
                                        gotoHandler.sendEmptyMessage(0);
                                    }
                                }).start();
                            }
                        }
                    }).create();
            break;
        case DIALOG_DEBUG:
        	ret = null;
        	break;
        }
        return ret;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    protected void onPrepareDialog(final int id, final Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        if (id == DIALOG_EXPLANATION) {
            ((ExplanationDialog) dialog).reset();
        } else if (id == DIALOG_GOTO) {
            // The dialog is reused, so the previous query and result are cleared each time it is
            // shown.
            gotoField.setText("");
            gotoResult = null;
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                .toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            // The panel is closed while the dialog is up. gotoHandler or the cancel listener later
            // reopens it according to showInfoAreas.
            this.infoAreaLayout.setOpen(false,false, false);
        }
    }


    /**
     * {@inheritDoc}
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Receivers and callbacks are released while paused. paused also blocks the
        // no-connectivity dialog until onResume clears it.
        iaGalleryAdapter.onPause();
        paused = true;
        locationReceiver.unregister();
        networkStateReceiver.unregister();
        serviceClient.unregisterCallback();
        unregisterOrientationListener();
        Settings settings = Settings.instance();
        
        // Current map toggles are written back so onResume and the next start see the same state.
        settings.setShowPoi(mapController.getShowPoi());
        settings.setShowOrientation(mapController.getShowOrientation());
        
        settings.save();

    }
    
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected void onResume() {
        super.onResume();
        iaGalleryAdapter.onResume();
        paused = false;


        
        // Receivers and the service callback are re-registered on every resume, matching their
        // release in onPause.
        networkStateReceiver.register();
        // sets clients to be notified about updates
        serviceClient.registerCallback();

        // follow the real position on the first resume
        if (isFirstResume){
            // Follow-me is requested only on the first resume. Later resumes keep whatever mode
            // the map is in.
            mapController.requestFollowMe();
        }
        // this is for retrieving map poi on place init
        mapController.updateInfoPOIs(true);

        // start the location receiver again
       locationReceiver.register();
            
        Settings settings = Settings.instance();
        if (!settings.isFirstRun()){
            // showGPSToastIfNecessary reads isFirstResume, so it must run before the flag is
            // cleared at the end of onResume.
            showGPSToastIfNecessary();
        }
        
        // The orientation listener and the overlay state are restored from the saved setting.
        if (settings.getShowOrientation()){
            registerOrientationListener();
            mapController.setShowOrientation(true);
        } else {
            mapController.setShowOrientation(false);
        }
        
        iaGalleryAdapter.setPrivateOnTop(settings.getPrivateOnTop());


        // forget the last configuration so the next change re-lays out the panel
        configuration = null;
        
        // Cleared last, after every check in onResume that depends on it.
        isFirstResume = false;
    }


    /**
     * 
     * <p>Causes mobeedoservice to update InfoAreas Information. Activity is set to loading(true)<br>
     * Preconditions: service available<br>
     * network available</p>
     * @param calledBy
     */
    private void updateVirtual(final String calledBy) {
    	
        String msg = "updateVirtual called from " + calledBy + ": ";
        
        // Nothing is requested unless both the service and the network are available.
        if (serviceClient.isServiceAvailable() && networkAvailable) {
            // While following, InfoAreas arrive through onLocationChanged, so only a virtual
            // position is refreshed here. POIs are refreshed in both modes.
            if (!mapController.isFollowMe()) {
                // The loading state is entered before the request, so the gallery shows the
                // loading text until updateActiveInfoAreas ends it.
                setLoading(true);
                msg += "updating InfoAreas; ";
                mapController.updateInfoAreas(true);
            }
            mapController.updateInfoPOIs();
           msg += "updating InfoPOIs";
        } else {
            msg +=
                "doing nothing "
                    + (!serviceClient.isServiceAvailable() ? " " : "mobeedoService UNAVAILABLE, ")
                    + (networkAvailable ? "network OK" : "network UNAVAILABLE");
        }
        
    }


    /**
     * {@inheritDoc}
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        locationReceiver.unregister();        
        serviceClient.unbindMobeedoService();
        isFirstResume = true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // re-lay out the open panel after an orientation change
        if (infoAreaLayout.isOpen()
            && (configuration == null || (configuration != null && (newConfig.diff(configuration) & ActivityInfo.CONFIG_ORIENTATION) == ActivityInfo.CONFIG_ORIENTATION))) {
            fixShittyPanel();
        }
        // Remembered so the next change can be compared against it.
        configuration = newConfig;
    }


    /**
     * Hides and shows the panel contents again so they are laid out anew.
     */
    private void fixShittyPanel() {
        // Every panel part is hidden first, then shown again, so the panel contents get a fresh
        // layout.
        iaGalleryAdapter.setCategoriesVisible(false);
        lvInfoAreas.setVisibility(View.GONE);
        vwNoInfoAreas.setVisibility(View.GONE);

                iaGalleryAdapter.setCategoriesVisible(true);
                // With no categories, the panel is closed instead of showing an empty list.
                if (iaGalleryAdapter.getCount() == 0) {
                    infoAreaLayout.setOpen(false, false);
                } else {
                    lvInfoAreas.setVisibility(View.VISIBLE);
                }
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void onLowMemory() {
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        boolean result = super.onCreateOptionsMenu(menu);

        Tools.makeMenuItem(menu, MENU_SETTINGS, R.string.menu_settings,
            android.R.drawable.ic_menu_preferences, '1', 's');

        Tools.makeMenuItem(menu, MENU_MAPMODE, R.string.menu_mapmode,
            android.R.drawable.ic_menu_mapmode, '2', 'm');

        Tools.makeMenuItem(menu, MENU_EXPLANATION, R.string.menu_explanation,
            android.R.drawable.ic_menu_help, '3', 'h');

        Tools.makeMenuItem(menu, MENU_ABOUT, R.string.menu_about,
            android.R.drawable.ic_menu_info_details, '4', 'a');

        Tools.makeMenuItem(menu, MENU_QUIT, R.string.menu_quit,
            android.R.drawable.ic_menu_close_clear_cancel, '5', 'q');

        return result;
    }


    /**
     * 
     * {@inheritDoc}
     */
    @Override
    public boolean onMenuItemSelected(final int featureId, final MenuItem item) {
        switch (item.getItemId()) {
        case MENU_SETTINGS:
            // Opened with a request code so a result can come back from the settings screen.
            startActivityIfNeeded(new Intent(this, SettingsActivity.class), SUB_ACTIVITY_SETTINGS);
            break;
        case MENU_MAPMODE:
            mapController.toggleMapMode();
            break;
        case MENU_EXPLANATION:
            showDialog(DIALOG_EXPLANATION);
            break;
        case MENU_ABOUT:
            showDialog(DIALOG_ABOUT);
            break;
        case MENU_QUIT:
            finish();
            break;
        case MENU_DEBUG:
        	showDialog(DIALOG_DEBUG);
        default:
            break;
        }
        return super.onMenuItemSelected(featureId, item);
    }

    /**
     * Update the List of active InfoAreas
     * 
     * @param activeInfoAreas
     *            List of {@link InfoArea} to show
     * 
     * @see android.os.Handler#handleMessage(android.os.Message)
     */
    public void updateActiveInfoAreas(final List<InfoArea> activeInfoAreas, boolean useRemovalTimer) {
        // A null list only ends loading; the gallery keeps its current InfoAreas.
        if (activeInfoAreas == null) {
            setLoading(false);
        } else {
            iaGalleryAdapter.setActiveInfoAreas(activeInfoAreas, useRemovalTimer);
            setLoading(false);
        }
    }




    /**
     * Wire up EventHandlers for UI Elements
     */
    private void assignGUIEvents() {

        iaGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(final AdapterView parent, final View v, final int position,
                    final long id) {
                galleryHandler.removeMessages(MSG_GALLERY_ITEM_SELECTED);
                
                // Debounces gallery selection. Any pending update is dropped and a new one is
                // posted 150 ms later, so scrolling quickly across several categories rebuilds the
                // list once, for the category it stops on.
                galleryHandler.sendEmptyMessageDelayed(MSG_GALLERY_ITEM_SELECTED, 150);
                
                // The selected category is saved at once, even though the list update waits for
                // the delayed message.
                iaGalleryAdapter.saveSelectedCategory();
            }


            public void onNothingSelected(final AdapterView parent) {
                // While loading, the loading views stay as they are instead of switching to the
                // no-InfoAreas view.
                if (!loading) {
                    lvInfoAreas.setVisibility(View.GONE);
                    vwNoInfoAreas.setVisibility(View.VISIBLE);
                }
            }
        });

        // show single InfoArea on selection in list
        lvInfoAreas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(final AdapterView<?> parent, final View v, final int position,
                    final long id) {

                // only valid positions
                if (position >= 0) {
                    // get the selected ArrayAdapter for currently
                    // selected org.zenvavo.mobeedo.android.model.Category
                    final InfoAreaListAdapter adapter =
                        (InfoAreaListAdapter) lvInfoAreas.getAdapter();

                    final InfoArea infoarea = adapter.getItem(position).getInfoArea();

                    ClientTools.viewInfoObjectInWebView(Mobeedo.this, infoarea);
                }
            }
        });

        // provide same behavior of clickable rows when using trackball/keys
        lvInfoAreas.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(final View v, final int key, final KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (key) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        // Left and right are forwarded so the category changes while the list has
                        // focus.
                        iaGallery.onKeyDown(key, event);
                        return true;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        iaGallery.onKeyDown(key, event);
                        return true;
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                        int pos = lvInfoAreas.getSelectedItemPosition();
                        // Routes the centre key through the same click path as touch. With nothing
                        // selected the position is negative and is ignored there.
                        lvInfoAreas.performItemClick(v, pos, pos);
                        return true;
                    }
                }
                // Key-up events and all other keys are left to default handling.
                return false;
            }
        });
        
        bottomToolbar = new BottomToolbar(this);
        bottomToolbar.setListener(new BottomToolbarListener() {

            @Override
            public void onGotoClick() {
                showDialog(DIALOG_GOTO);
            }

            @Override
            public void onSwitchOrientationOverlayClick(boolean show, boolean showMsg) {
                if (show && showMsg){
                    Toast.makeText(Mobeedo.this, R.string.msg_orientation_on, Toast.LENGTH_SHORT).show();
                }      
                if (show){
                    registerOrientationListener();
                } else {
                    unregisterOrientationListener();
                }
                mapController.setShowOrientation(show);
            }

            @Override
            public void onRecenterClick() {
                // follow the real position again, next InfoArea update without timer
                nextServiceInfoAreaUpdateWithoutTimer = true;
                mapController.requestFollowMe();
            }

            @Override
            public void onShowPOIsClick(boolean show, boolean showMsg) {
                if (showMsg){
                    if (show){
                        Toast.makeText(Mobeedo.this, R.string.msg_pois_on, Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(Mobeedo.this, R.string.msg_pois_off, Toast.LENGTH_SHORT).show();
                    }
                }
                mapController.setShowInfoPois(show);
                
            }            
        }); 
    }


    /**
     * sets the status if infoareas are empty
     * 
     * @param isLoading
     *            loading status; true set the indicator; false unsets the
     *            indicator
     */
    public void setLoading(final boolean isLoading) {

        if (isLoading) {
            loading = true;
            // The status view is the gallery's empty view, so hiding the categories shows the
            // loading text in its place.
            iaGalleryAdapter.setCategoriesVisible(false);
            tvGalleryStatus.setText(R.string.gallery_loading);
            lvInfoAreas.setVisibility(View.GONE);
            vwNoInfoAreas.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            loading = false;
            iaGalleryAdapter.setCategoriesVisible(true);
            tvGalleryStatus.setText(R.string.gallery_empty);
            progressBar.setVisibility(View.GONE);
            // After loading, an empty gallery shows the no-InfoAreas view; otherwise the list is
            // shown.
            if (iaGalleryAdapter.getCount() == 0) {
                vwNoInfoAreas.setVisibility(View.VISIBLE);
            } else {
                lvInfoAreas.setVisibility(View.VISIBLE);
            }
        }
    }


    /* (non-Javadoc)
     * @see com.google.android.maps.MapActivity#isLocationDisplayed()
     */
    @Override
    protected boolean isLocationDisplayed() {
        // The location is reported as displayed only once a real position is known.
        return mapController.hasRealPosition();
    }


    /* (non-Javadoc)
     * @see com.google.android.maps.MapActivity#isRouteDisplayed()
     */
    @Override
    protected boolean isRouteDisplayed() {
        // This map never draws a route.
        return false;
    }



    /**
     * @see org.zenvavo.mobeedo.android.util.CurrentPositionInterface#getCurrentLocation()
     */
    public Location getCurrentLocation() {
        return mapController.getVirtualPosition();
    }

    /**
     * @see org.zenvavo.mobeedo.android.util.CurrentPositionInterface#getCurrentLatitude()
     */
    public double getCurrentLatitude() {
        Location pos = mapController.getVirtualPosition();
        // Returns 0.0 while no virtual position exists.
        return pos != null ? pos.getLatitude() : 0.0;
    }

    /**
     * @see org.zenvavo.mobeedo.android.util.CurrentPositionInterface#getCurrentLongitude()
     */
    public double getCurrentLongitude() {
        Location pos = mapController.getVirtualPosition();
        // Returns 0.0 while no virtual position exists.
        return pos != null ? pos.getLongitude() : 0.0;
    }
    
    /**
     * @see org.zenvavo.mobeedo.android.util.CurrentPositionInterface#getCurrentSpeed()
     */
    public Float getCurrentSpeed() {                
        Location location = mapController.getRealPosition();
        // Speed is reported only while following the real position and the fix carries a speed.
        // Otherwise the result is null, not zero.
        return location != null && mapController.isFollowMe() && location.hasSpeed() ? location.getSpeed() : null;
        
    }    


    /**
     * {@inheritDoc}
     */
    public void onServerUnavailable(final String sourceMethod) {
        // return from loading if required
        if (loading) {
            // Ends the loading state and installs an empty list, so the gallery leaves its loading
            // text before the dialog appears.
            setLoading(false);
            updateActiveInfoAreas(new ArrayList<InfoArea>(), false);
        }
        showNoConnectivityDialog(sourceMethod);
    }


    /**
     * displays a modal dialog to notify the user about the lack of connectivity
     * 
     * @param sourceMethod
     */
    public void showNoConnectivityDialog(final String sourceMethod) {        
        // display the dlg only if not already shown, not already acknowledged
        // and when
        // not paused.
        if ((dialogNoConnectivity == null || (dialogNoConnectivity != null && !dialogNoConnectivity
            .isShowing()))
            && !dialogNoConnectivityAcknowledged
            && !paused) {

        	// With the network up, the failure is attributed to the server; otherwise it is
        	// reported as missing connectivity.
        	String msg =
                (networkAvailable ? getResources().getString(R.string.service_exception_MOBEEDO_SERVER_UNAVAILABE_WE_TRY)
                    : getResources().getString(R.string.msg_NO_CONNECTIVITY));
        	msg += "\n\n" + getResources().getString(R.string.msg_explain_no_connectivity);

        	// Built once and reused. Only the message text is replaced on each call.
        	if (dialogNoConnectivity == null) {
                dialogNoConnectivity =
                    new AlertDialog.Builder(this).setTitle(R.string.app_name)
                                                 .setCancelable(true)
                                                 .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                                    public void onCancel(DialogInterface dialog) {
                                                        // Acknowledging suppresses further dialogs until
                                                        // resetDialogNoConnectivityAcknowledged runs on the
                                                        // next location fix.
                                                        dialogNoConnectivityAcknowledged = true;
                                                    }
                                                 })
                                                 .setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog,int which) {
                                                        // Same acknowledgement as cancelling.
                                                        dialogNoConnectivityAcknowledged = true;
                                                    }
                                                 })
                                                 .create();
        	}
            dialogNoConnectivity.setMessage(msg);
            dialogNoConnectivity.show();
        }
    }


    /**
     * dismisses the no connectivity dialog
     */
    public void dismissNoConnectivityDialog() {
        if (dialogNoConnectivity != null) 
            if (dialogNoConnectivity == null || (dialogNoConnectivity != null && dialogNoConnectivity.isShowing())) 
                dialogNoConnectivity.dismiss();
    }


    /**
     * resets flag dialogNoConnectivityAcknowledged to allow displaying the
     * dialog in the next run
     */
    public void resetDialogNoConnectivityAcknowledged() {
        dialogNoConnectivityAcknowledged = false;
    }


    /**
     * shows a toast about (no) location data available
     */
    public void showGPSToastIfNecessary() {
        // The no-location toast appears only on the first resume and only while follow-me is still
        // waiting for a fix.
        if (mapController.isFollowMeRequested() && isFirstResume) {
            Toast.makeText(this, getResources().getString(R.string.msg_no_location),
               Toast.LENGTH_LONG).show();
        }
    }

	/* (non-Javadoc)
	 * @see org.zenvavo.mobeedo.android.client.MobeedoServiceClientListener#onCallbackRegistered()
	 */
	public void onCallbackRegistered() {
		// refresh the data once the callback is registered
        updateVirtual("serviceClient");	
	}
    
    /**
     * {@inheritDoc}
     */
    public void onServiceException(int code) {
    	int msgResId = R.string.service_exception_UNCHECKED;
        switch (code) {
        case ErrorCodes.ERROR_MOBEEDO_SERVER_UNAVAILABLE:
            // server unavailable
        	showNoConnectivityDialog("onServiceException");
            // While following, an empty list is pushed with the removal timer, so existing
            // InfoAreas age out instead of vanishing at once.
            if (mapController.isFollowMe()) {
                updateActiveInfoAreas(new ArrayList<InfoArea>(), true);
            }
	            // Code 11 breaks here, so no toast is shown on top of the dialog.
	            break;
        case ErrorCodes.ERROR_LOGIN_FAILED:
            // authentication failed: clear the stored credentials
            Settings settings = Settings.instance();
            settings.setTicket(null);
            settings.setUsername(null);
            settings.setPasswordPlain(null);            
            // Falls through on purpose, so the default branch shows the authentication message.
            // Any other code shows the unchecked-exception message.
            msgResId = R.string.service_exception_AUTHENTICATION_FAILED;
            // falls through to show the message
        default:
            Toast.makeText(
                Mobeedo.this, msgResId, Toast.LENGTH_LONG).show();                    
        }
    }


	@Override
	public void onGetInfoAreas(List<InfoArea> infoAreas, boolean virtual, boolean useRemovalTimer) {
    	updateActiveInfoAreas(infoAreas, useRemovalTimer);		
	}


	@Override
	public void onGetInfoPOIs(List<InfoPoint> infoPoints) {
    	mapController.setInfoPoints(infoPoints);		
		
	}


	@Override
	public void onLocationChanged(Location location) {
        // A fresh fix proves connectivity, so the dialog is closed and may be shown again on a
        // later failure.
        dismissNoConnectivityDialog();
        // location has been received; "dismissed" can be shown on the next
        // null callback from android            
        resetDialogNoConnectivityAcknowledged();
		// InfoAreas follow location fixes only while the map follows the real position. When the
		// map shows a virtual position, it refreshes through updateVirtual instead.
		if (mapController.isFollowMe()){
		    // The removal timer is used unless a recenter was just requested. The flag is cleared
		    // right after, so only the first location after a recenter skips the timer.
		    serviceClient.getInfoAreas(location, false, !nextServiceInfoAreaUpdateWithoutTimer);
		    nextServiceInfoAreaUpdateWithoutTimer = false;
		}
		
	}


	@Override
	public void onSettingsApplied() {
        // wait until service is possibly available again
        while (!serviceClient.isServiceAvailable()){ try {Thread.sleep(100);} catch (InterruptedException e) {}}
        // refresh data after settings have been changed or the service is available again
        boolean virtual = !mapController.isFollowMe() ? true : false;
        Location location = virtual ? mapController.getVirtualPosition() : mapController.getRealPosition();
        // The third argument is false, so this refresh never uses the removal timer.
        serviceClient.getInfoAreas(location, virtual, false);
	}		
	
	
	private void registerOrientationListener(){
        // The map controller receives orientation events at UI rate. It is unregistered in onPause
        // and registered again in onResume only when the saved setting asks for it.
        sensorManager.registerListener(mapController,
                sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
                SensorManager.SENSOR_DELAY_UI);       
	}
	
	private void unregisterOrientationListener(){       	    
	    sensorManager.unregisterListener(mapController);
	}
    
	
}
