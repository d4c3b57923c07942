/*
 * Builds a three-tab settings screen for categories, languages and personal data, and writes the
 * choices back when the activity pauses. onCreate builds the tabs, lists, buttons and two reusable
 * dialogs. onResume fills the widgets from the shared Settings singleton. onPause saves them,
 * pushes per-category levels to CategoryDAO and binds to the background service to tell it that
 * settings changed. Login runs asynchronously through AuthenticationWebService, and its callback
 * returns to the UI thread before touching views. The Back key is held back until at least one
 * category has a non-zero level and at least one language is checked.
 */
package org.zenvavo.mobeedo.android.settings;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;

import org.zenvavo.mobeedo.android.R;
import org.zenvavo.mobeedo.android.adapters.SelectableCategoryListAdapter;
import org.zenvavo.mobeedo.android.adapters.SimpleIconListAdapter;
import org.zenvavo.mobeedo.android.adapters.SimpleIconListItem;
import org.zenvavo.mobeedo.android.model.Category;
import org.zenvavo.mobeedo.android.model.Language;
import org.zenvavo.mobeedo.android.providers.CategoryDAO;
import org.zenvavo.mobeedo.android.service.MobeedoServiceInterface;
import org.zenvavo.mobeedo.android.tools.Initializer;
import org.zenvavo.mobeedo.android.tools.MobeedoUncaughtExceptionHandler;
import org.zenvavo.mobeedo.android.util.Settings;
import org.zenvavo.mobeedo.android.util.Tools;
import org.zenvavo.mobeedo.android.webservice.AuthenticationWebService;
import org.zenvavo.mobeedo.commons.utils.IASHA256;
import org.zenvavo.remoting.client.IARpcCallbackInterface;

public class SettingsActivity extends TabActivity {
    private static final String   MYTAG                          = SettingsActivity.class.getSimpleName();
    /**
     * Depth handed to CategoryDAO.getCategories when the category list is filled; it is public, so
     * other classes can read it too.
     */
    public static final int       DISPLAYED_CATEGORY_LEVELS      = 2;
    private static final String   TAB_SPEC_CATEGORIES            = "categories";
    private static final String   TAB_SPEC_LANGUAGES             = "languages";
    private static final String   TAB_SPEC_PERSONAL              = "personal";
    /**
     * Ids passed to showDialog and resolved in onCreateDialog.
     */
    private static final int      DIALOG_OBTRUSIVENESS           = 1;
    private static final int      DIALOG_BIRTH                   = 3;

    private Settings              settings;
    private TabHost               tabHost;
    private ListView              langList;
    private ArrayAdapter<Language> langAdapter;
    private ListView              catList;
    private SelectableCategoryListAdapter catAdapter;
    private AlertDialog           catChoice;
    /**
     * List position whose level the open choice dialog will set, or -1 when no choice is pending;
     * it is saved and restored with the instance state.
     */
    private int                   activeChoiceCategory           = -1;
    /**
     * Login dialog, built once in onCreate and shown again each time the set-user-data button is
     * pressed.
     */
    private AlertDialog           udDialog;
    private TextView              userField;
    private TextView              userInsertField;
    private TextView              pwdInsertField;
    private CheckBox              chkPrivateOnTop;
    private TextView              birthField;
    /**
     * Replaced on each onPause; the connection unbinds itself once the service has been notified.
     */
    private ServiceConnection     conn;
    private AuthenticationWebService wsAuthentication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, so this comes first.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setProgressBarIndeterminate(true);
        // The spinner stays hidden until verifyAccount starts a login, and both callback paths
        // hide it again.
        setProgressBarIndeterminateVisibility(false);

        // App initializer
        Initializer.initializeClient(getApplicationContext());
        settings = Settings.instance();

        // webservice clients
        wsAuthentication = new AuthenticationWebService();

        // tab items
        setContentView(R.layout.settings_tabs);
        // A TabHost looked up by id needs setup() before tabs can be added to it.
        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        tabHost.setup();

        // categories tab
        TabSpec catTab = tabHost.newTabSpec(TAB_SPEC_CATEGORIES);
        catTab.setContent(R.id.settings_catTab);
        catTab.setIndicator(getResources().getString(R.string.settings_tab_categories), getResources()
                .getDrawable(R.drawable.settings_categories));
        tabHost.addTab(catTab);
        // language tab
        TabSpec langTab = tabHost.newTabSpec(TAB_SPEC_LANGUAGES);
        langTab.setContent(R.id.settings_langTab);
        langTab.setIndicator(getResources().getString(R.string.settings_tab_languages), getResources().getDrawable(
                R.drawable.settings_languages));
        tabHost.addTab(langTab);
        // personal preferences tab
        TabSpec persTab = tabHost.newTabSpec(TAB_SPEC_PERSONAL);
        persTab.setContent(R.id.settings_persTab);
        persTab.setIndicator(getResources().getString(R.string.settings_tab_personal), getResources().getDrawable(
                R.drawable.settings_personal));
        tabHost.addTab(persTab);
        // Index 0 is the categories tab, the first one added.
        tabHost.setCurrentTab(0);

        // categories
        catList = (ListView) findViewById(R.id.settings_categories);
        // Holds Category objects whose obtrusiveness is edited in place; onPause and onKeyDown
        // read the levels back from this adapter.
        catAdapter = new SelectableCategoryListAdapter(this, R.layout.iconlist_doubleitem, CategoryDAO.instance()
                .getCategories(DISPLAYED_CATEGORY_LEVELS));
        catList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        catList.setAdapter(catAdapter);

        // A row tap does not toggle a check; it records the row and opens the level dialog, whose
        // click handler applies the chosen index to that row.
        catList.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                activeChoiceCategory = position;
                showDialog(DIALOG_OBTRUSIVENESS);
            }

        });

        // create the category obtrusiveness choice
        Resources r = getResources();
        // The array index is the level value stored on the category: the dialog passes the tapped
        // index as which, so the first entry gives 0, the second 1 and so on up to 4.
        SimpleIconListItem[] catChoiceItems = new SimpleIconListItem[5];
        catChoiceItems[0] = new SimpleIconListItem(r.getString(R.string.settings_cat_choices_off), r
                .getDrawable(R.drawable.settings_cat_choices_off));
        catChoiceItems[1] = new SimpleIconListItem(r.getString(R.string.settings_cat_choices_silent), r
                .getDrawable(R.drawable.settings_cat_choices_silent));
        catChoiceItems[2] = new SimpleIconListItem(r.getString(R.string.settings_cat_choices_vibra), r
                .getDrawable(R.drawable.settings_cat_choices_vibra));
        catChoiceItems[3] = new SimpleIconListItem(r.getString(R.string.settings_cat_choices_beep), r
                .getDrawable(R.drawable.settings_cat_choices_beep));
        catChoiceItems[4] = new SimpleIconListItem(r.getString(R.string.settings_cat_choices_vibrabeep), r
                .getDrawable(R.drawable.settings_cat_choices_vibrabeep));
        SimpleIconListAdapter catChoiceAdapter = new SimpleIconListAdapter(this, R.layout.iconlist_simpleitem,
                catChoiceItems);
        catChoice = new AlertDialog.Builder(this).setTitle(R.string.settings_cat_obtrusiveness).setAdapter(
                catChoiceAdapter, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Guards against a choice arriving when no row is pending, for example
                        // after the pending row was cleared by a cancel.
                        if (activeChoiceCategory != -1) {
                            catAdapter.setCategoryObtrusiveness(activeChoiceCategory, which);
                            // The adapter was changed directly, so the visible rows are redrawn to
                            // show the new level.
                            catList.invalidateViews();
                            activeChoiceCategory = -1;
                        }
                    }

                }).setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                // Backing out of the dialog drops the pending row so a later choice cannot hit it.
                activeChoiceCategory = -1;
            }

        }).create();

        // languages
        langList = (ListView) findViewById(R.id.settingsLanguages);
        // Positions in this list are the keys of the checked-item array that
        // writeLocalesToSettings and onKeyDown read.
        langAdapter = new ArrayAdapter<Language>(this, R.layout.settings_language_listitem, Language.loadLanguages());
        langList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        langList.setAdapter(langAdapter);

        // personal settings
        userField = (TextView) findViewById(R.id.settings_userdata_user);
        // set userdata button
        Button userDataSetButton = (Button) findViewById(R.id.settingsSetUserData);
        userDataSetButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                udDialog.show();
            }

        });

        // clear userdata button
        Button userDataClearButton = (Button) findViewById(R.id.settingsClearUserData);
        // Clearing needs no dialog; clearUserData resets the stored credentials and the shown
        // name.
        userDataClearButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                clearUserData();
            }

        });

        // chkPrivateOnTop
        chkPrivateOnTop = (CheckBox) findViewById(R.id.chkPrivateSort);

        // date of birth
        birthField = (TextView) findViewById(R.id.settingsDateOfBirth);
        Button birthSetButton = (Button) findViewById(R.id.settingsSetDateOfBirth);
        birthSetButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showDialog(DIALOG_BIRTH);                
            }

        });
        
        Button birthClearButton = (Button) findViewById(R.id.settingsClearDateOfBirth);
        // Clears both the stored date and the shown text, so the field stays in step with
        // Settings.
        birthClearButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                settings.clearDateOfBirth();
                birthField.setText("");
            }

        });

        // userdata insert dialog
        LayoutInflater li = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because the view is handed to the AlertDialog as its content.
        View userDataInsert = li.inflate(R.layout.settings_userdata_insert, null);
        userInsertField = (TextView) userDataInsert.findViewById(R.id.settings_userdata_insert_user);
        pwdInsertField = (TextView) userDataInsert.findViewById(R.id.settings_userdata_insert_pwd);

        udDialog = new AlertDialog.Builder(this).setTitle(R.string.settings_userdata_please_input).setView(
                userDataInsert).setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // The dialog closes on OK either way; any result of the login is reported later
                // through the callback.
                verifyAccount();
            }
        }).setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        }).create();
    }

    /**
     * Chooses between clearing and logging in, based on what the login dialog fields hold.
     */
    protected void verifyAccount() {
        CharSequence user = userInsertField.getText();
        CharSequence pwd = pwdInsertField.getText();
        // Login is skipped only when both fields are empty (or a field returns null). With a user
        // name but no password, a login is still attempted.
        if (user == null || pwd == null || (user.toString().equals("") && pwd.toString().equals(""))) {
            clearUserData();
        } else {
            setProgressBarIndeterminateVisibility(true);
            // The service may call back off the UI thread, so both methods post their work with
            // runOnUiThread before touching views or the progress bar.
            final IARpcCallbackInterface callback = new IARpcCallbackInterface() {

                @Override
                public void onError(final int errorCode) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            setProgressBarIndeterminateVisibility(false);
                            int msgResId = R.string.service_exception_AUTHENTICATION_FAILED;

                            // Codes 2000 and 3000 keep the authentication-failed message. Any
                            // other code shows the server-unavailable message and is logged.
                            switch (errorCode) {
                            case 2000:
                            case 3000:
                                // do nothing, just indicate auth failed
                                break;
                            default:
                                msgResId = R.string.service_exception_MOBEEDO_SERVER_UNAVAILABE_YOU_TRY;
                                Log.e(MYTAG, "loginAsync: " + errorCode);
                            }
                            Toast.makeText(SettingsActivity.this, msgResId, Toast.LENGTH_LONG).show();
                        }

                    });

                }

                @Override
                public void onResult(final Object reslut) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                // save data to settings
                                String ticket = (String) reslut;
                                String u = userInsertField.getText().toString();
                                settings.setUsername(u);
                                settings.setPassword(pwdInsertField.getText().toString());
                                settings.setTicket(ticket);
                                userField.setText(u);
                            } catch (Exception e) {
                                Log.e(MYTAG, "Error handling MSG_LOGIN_OK");
                            }
                            // Outside the try, so the spinner is hidden even when saving fails.
                            setProgressBarIndeterminateVisibility(false);
                        }

                    });

                }

            };

            // The password is hashed with IASHA256 before it goes to the web service, and the call
            // returns at once.
            wsAuthentication.loginAsync(callback, user.toString(), new IASHA256().getEncoding(pwd.toString()));
        }
    }

    /**
     * Empties the stored user name and password and the shown name, then lets the auth client drop
     * its stored state.
     */
    protected void clearUserData() {
        settings.setUsername("");
        settings.setPassword("");
        userField.setText("");
        wsAuthentication.unauthenticateWithSettings();
    }

    /**
     * Settings are saved, and the category filter updated, before the service is notified, so both
     * writes are done when it is told.
     */
    @Override
    protected void onPause() {
        super.onPause();
        writePersonalDataToSettings();
        writeLocalesToSettings();
        settings.save();

        // Builds two parallel arrays in adapter order: entry i of each belongs to category i.
        // Three categories give three ids and three levels.
        int catMax = catAdapter.getCount();
        String[] categoryIDs = new String[catMax];
        int[] obtrusiveness = new int[catMax];
        for (int i = 0; i < catMax; i++) {
            Category category = (Category) catAdapter.getItem(i);
            categoryIDs[i] = category.getId();
            obtrusiveness[i] = category.getObtrusiveness();
        }
        CategoryDAO.instance().updateFilter(categoryIDs, obtrusiveness);

        notifyServiceSettingsChanged();
    }

    /**
     * Only the sort checkbox is copied here. User name and password are written at login time, and
     * the birth date when it is picked.
     */
    private void writePersonalDataToSettings() {
        // chkPrivateOnTop
        settings.setPrivateOnTop(chkPrivateOnTop.isChecked());
    }

    /**
     * Turns the checked rows into locale strings and stores them in Settings.
     */
    private void writeLocalesToSettings() {
        SparseBooleanArray checkedLangs = langList.getCheckedItemPositions();
        int langMax = langAdapter.getCount();
        ArrayList<String> locs = new ArrayList<String>();
        for (int i = 0; i < langMax; i++) {
            if (checkedLangs.get(i))
                locs.add(langAdapter.getItem(i).getLocale());
        }
        // If every language is checked, null is stored instead of a full list. With 3 languages
        // and all 3 checked, setLocales(null); with 2 checked, an array of those 2 locales.
        if (locs.size() == langMax) {
            settings.setLocales(null);
        } else {
            settings.setLocales(locs.toArray(new String[locs.size()]));
        }
    }

    /**
     * Binds to the service with auto-create, so it is started if needed, just to deliver one
     * notifySettingsChanged call.
     */
    private void notifyServiceSettingsChanged() {
        conn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, final IBinder service) {
                // Inside the Runnable, this would mean the Runnable, so the connection is kept
                // here for the unbind.
                final ServiceConnection connection = this;
                // The remote call runs on its own thread instead of the main thread that delivers
                // onServiceConnected.
                MobeedoUncaughtExceptionHandler.makeUncaughtExceptionHandlingThread(new Runnable() {

                    @Override
                    public void run() {
                        MobeedoServiceInterface msi = MobeedoServiceInterface.Stub.asInterface(service);
                        try {
                            msi.notifySettingsChanged();
                        } catch (Exception e) {
                            Log.e(MYTAG, "Error notifying mobeedo service that settings have changed", e);
                        } finally {
                            // unbound once told: unbinding before the connection is made would
                            // drop it
                            unbindService(connection);
                        }
                    }
                }).start();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        bindService(new Intent("org.zenvavo.mobeedo.android.MobeedoService"), conn, Context.BIND_AUTO_CREATE);
    }

    /**
     * Reloads every widget from Settings on each resume, so changes saved elsewhere are shown.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // personal
        CharSequence user = settings.getUsername();
        userField.setText(user);
        userInsertField.setText(user);
        chkPrivateOnTop.setChecked(settings.getPrivateOnTop());
        birthField.setText(settings.getDateOfBirth());
        
        // languages
        String[] locales = settings.getLocales();
        int langMax = langAdapter.getCount();
        // Null or empty means all languages, the same form writeLocalesToSettings uses when all
        // are checked.
        if (locales == null || locales.length == 0) {
            // check all
            for (int i = 0; i < langMax; i++)
                langList.setItemChecked(i, true);
        } else {
            int maxLocales = locales.length;
            // A row is checked when its locale appears in the stored array. Stored {"de","fr"}
            // with rows de, en, fr gives checked, unchecked, checked.
            for (int i = 0; i < langMax; i++) {
                String locale = ((Language) langAdapter.getItem(i)).getLocale();
                boolean checked = false;
                for (int j = 0; j < maxLocales; j++) {
                    if (locales[j].equals(locale)) {
                        checked = true;
                        break;
                    }
                }
                langList.setItemChecked(i, checked);
            }
        }

        // categories see onCreate
    }

    /**
     * Only Back is checked; every other key goes straight to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            boolean catsOk = false;
            boolean langsOk = false;

            int catMax = catAdapter.getCount();
            for (int i = 0; i < catMax; i++) {
                // A level other than 0 (the first entry of the level list) counts as a selected
                // category.
                if (((Category) catAdapter.getItem(i)).getObtrusiveness() != 0) {
                    catsOk = true;
                    break;
                }
            }

            if (!catsOk) {
                tabHost.setCurrentTabByTag(TAB_SPEC_CATEGORIES);
                Toast.makeText(this, R.string.settings_cat_required, Toast.LENGTH_SHORT).show();
                // Returning true consumes Back, so the activity stays open on the tab that needs
                // attention.
                return true;
            } else {
                // Languages are only checked once categories pass, so one toast is shown at a
                // time.
                SparseBooleanArray checkedItems = langList.getCheckedItemPositions();
                int langMax = langAdapter.getCount();
                for (int i = 0; i < langMax; i++) {
                    if (checkedItems.get(i)) {
                        langsOk = true;
                        break;
                    }
                }
                if (!langsOk ) {
                    tabHost.setCurrentTabByTag(TAB_SPEC_LANGUAGES);
                    Toast.makeText(this, R.string.settings_lang_required, Toast.LENGTH_SHORT).show();
                    return true;
                }
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Both ids serve both tabs: on the languages tab they check or uncheck all rows, and on the
     * categories tab they set every level to 1 or 0.
     */
    private final int MENU_LANGUAGE_SELECT   = Menu.FIRST;
    private final int MENU_LANGUAGE_DESELECT = Menu.FIRST + 1;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The deselect item is added first, with shortcut keys 1 and d; select uses 2 and s.
        Tools.makeMenuItem(menu, MENU_LANGUAGE_DESELECT, R.string.settings_menu_deselect, R.drawable.menu_deselect_all,
                '1', 'd');
        Tools.makeMenuItem(menu, MENU_LANGUAGE_SELECT, R.string.settings_menu_select, R.drawable.menu_select_all, '2',
                's');
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Returning false keeps the menu from showing, which is the case on the personal tab.
        return tabHost.getCurrentTabTag() == TAB_SPEC_LANGUAGES || tabHost.getCurrentTabTag() == TAB_SPEC_CATEGORIES;
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {

        // The action depends on the tab that is open when the item is chosen.
        if (tabHost.getCurrentTabTag() == TAB_SPEC_LANGUAGES) {
            // languages
            int max = langAdapter.getCount();
            switch (item.getItemId()) {
            case MENU_LANGUAGE_SELECT:
                for (int i = 0; i < max; i++)
                    langList.setItemChecked(i, true);
                break;
            case MENU_LANGUAGE_DESELECT:
                for (int i = 0; i < max; i++)
                    langList.setItemChecked(i, false);
                break;
            }
        } else if (tabHost.getCurrentTabTag() == TAB_SPEC_CATEGORIES) {
            switch (item.getItemId()) {
            case MENU_LANGUAGE_SELECT:
                // All categories get level 1, the second entry of the level list; deselect sets 0.
                catAdapter.setAllCategoriesObtrusiveness(1);
                break;
            case MENU_LANGUAGE_DESELECT:
                catAdapter.setAllCategoriesObtrusiveness(0);
                break;
            }
            // Level changes go straight into the adapter, so the rows are redrawn by hand.
            catList.invalidateViews();
        }

        return super.onMenuItemSelected(featureId, item);
    }

    @Override
    protected void onRestoreInstanceState(Bundle state) {
        super.onRestoreInstanceState(state);
        // Restores the pending row so a level dialog that is open again after recreation still
        // applies to the same category.
        activeChoiceCategory = state.getInt("active_category");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("active_category", activeChoiceCategory);
    }

    /**
     * Activity calls this the first time an id is shown and reuses the dialog after that.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
        case DIALOG_OBTRUSIVENESS:
            // Returns the dialog built in onCreate rather than a new one.
            dialog = catChoice;
            break;
            
        case DIALOG_BIRTH:
            // The picker opens on the date held in Settings, read when the dialog is created.
            Calendar c = settings.getDateOfBirthCalendar();
            // Calendar.MONTH and the picker's month are both zero-based, so the value passes
            // through unchanged.
            dialog = new DatePickerDialog(this, dateSetListener, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
            break;

        default:
            dialog = null;
        }
        return dialog;
    }
   
    /**
     * Declared as a field initializer, so it exists before onCreate runs.
     */
    private OnDateSetListener dateSetListener = new OnDateSetListener() {

      public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
          // The picked date is stored first, then the label shows Settings' own text form of it
          // rather than the raw numbers.
          settings.setDateOfBirth(year, monthOfYear, dayOfMonth);
          birthField.setText(settings.getDateOfBirth());
      }
    };
}
