/*
 * Drives the settings screen the way a user would: it opens the screen from the main menu, sets
 * per-category obtrusiveness, languages, date of birth and login in its tabs, and then presses
 * back. It checks both the refusal toasts and what the main screen shows afterwards. The helpers
 * keep the Robolectric lifecycle in step by hand. openSettings pauses the main activity before
 * building the settings one, and leave resumes the main activity only once the settings screen has
 * agreed to finish. Results are read from the Settings singleton, the gallery and list text, and
 * the server's request log.
 */
package org.zenvavo.mobeedo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.zenvavo.mobeedo.android.model.Category;
import org.zenvavo.mobeedo.android.settings.SettingsActivity;
import org.zenvavo.mobeedo.android.util.Settings;
import org.zenvavo.mobeedo.commons.utils.IASHA256;

/** The settings screen, from the menu, and what the service does with them. */
public class SettingsTest extends AppWithServerTest {

	/**
	 * The settings activity that is open, set by openSettings and used by leave, so leave must
	 * only follow an openSettings.
	 */
	private ActivityController<SettingsActivity> settings;

	private SettingsActivity openSettings() {
		shadowOf(app).clickMenuItem(Menu.FIRST);
		host.controller.pause();
		// Built from the intent that the menu click just started; setup takes the activity through
		// create, start and resume.
		settings = Robolectric.buildActivity(SettingsActivity.class, nextStartedActivity()).setup();
		return settings.get();
	}

	private boolean leave() {
		// Back is where the screen checks its rules: if one fails, it shows a toast and stays
		// open, so false is returned with no lifecycle change.
		settings.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		if (!settings.get().isFinishing()) {
			return false;
		}
		// Settings is paused before the host resumes and only then stopped and destroyed, the
		// order Android uses when returning to the activity below.
		settings.pause();
		host.controller.resume();
		settings.stop().destroy();
		MobeedoHost.settle();
		MobeedoHost.settle();
		return true;
	}

	private static void tab(SettingsActivity screen, int index) {
		((TabHost) screen.findViewById(android.R.id.tabhost)).setCurrentTab(index);
	}

	/**
	 * Finds the row whose category id equals strCategory, clicks it to open the choice dialog and
	 * picks the entry at position obtrusiveness; if no row has that id, nothing happens.
	 */
	private static void chooseObtrusiveness(SettingsActivity screen, String strCategory, int obtrusiveness) {
		ListView categories = (ListView) screen.findViewById(R.id.settings_categories);
		for (int i = 0; i < categories.getAdapter().getCount(); i++) {
			if (((Category) categories.getAdapter().getItem(i)).getId().equals(strCategory)) {
				categories.performItemClick(null, i, i);
				((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, obtrusiveness, obtrusiveness);
				return;
			}
		}
	}

	/**
	 * Fills both fields of the login dialog and confirms, then settles so that the toast or stored
	 * ticket is in place before the caller checks it.
	 */
	private void logIn(SettingsActivity screen, String user, String password) {
		screen.findViewById(R.id.settingsSetUserData).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.settings_userdata_insert_user)).setText(user);
		((EditText) dialog.findViewById(R.id.settings_userdata_insert_pwd)).setText(password);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		MobeedoHost.settle();
	}

	@Test
	public void categoriesLanguagesAndAgeFilterTheInfoAreas() {
		// A fix in Vienna's centre gives a gallery to compare with once the settings change.
		host.deliver(48.2087, 16.3725, 0);
		assertEquals("gallery: *Traffic Leisure (new) Tourism and travel (new)", MobeedoHost.gallery(app));
		SettingsActivity screen = openSettings();
		// Category 400 is set to obtrusiveness 3, and the row at index 24 must take the same
		// value.
		chooseObtrusiveness(screen, "400", 3);
		assertEquals("sub-categories follow", 3, ((Category) ((ListView) screen.findViewById(R.id.settings_categories))
				.getAdapter().getItem(24)).getObtrusiveness());

		// Menu.FIRST + 1 leaves no category chosen, which back refuses; Menu.FIRST is clicked
		// before category 100 is set to obtrusiveness 0.
		shadowOf(screen).clickMenuItem(Menu.FIRST + 1);
		assertFalse("no category left", leave());
		assertEquals("Please choose at least one category.", ShadowToast.getTextOfLatestToast());
		shadowOf(screen).clickMenuItem(Menu.FIRST);
		chooseObtrusiveness(screen, "100", 0);

		// The same menu item on the languages tab empties the language list, so German, at
		// position 0, is checked by hand to let back succeed.
		tab(screen, 1);
		shadowOf(screen).clickMenuItem(Menu.FIRST + 1);
		assertFalse("no language left", leave());
		assertEquals("Please choose at least one language.", ShadowToast.getTextOfLatestToast());
		ListView languages = (ListView) screen.findViewById(R.id.settingsLanguages);
		assertEquals("German", languages.getAdapter().getItem(0).toString());
		languages.setItemChecked(0, true);

		tab(screen, 2);
		screen.findViewById(R.id.settingsSetDateOfBirth).performClick();
		DatePickerDialog birth = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Month 0 is January, and the label shows day-month-year without zero padding, so it reads
		// 1-1- followed by the year thirty years back.
		birth.updateDate(Calendar.getInstance().get(Calendar.YEAR) - 30, 0, 1);
		birth.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		MobeedoHost.settle();
		assertEquals("1-1-" + (Calendar.getInstance().get(Calendar.YEAR) - 30), ((TextView) screen.findViewById(R.id.settingsDateOfBirth)).getText().toString());

		// After leaving, the combined category, language and age choices leave a single category
		// and a single area.
		assertTrue(leave());
		assertEquals("gallery: *Tourism and travel", MobeedoHost.gallery(app));
		assertEquals(" St. Stephen's Cathedral: opening hours and tours |", MobeedoHost.list(app));
	}

	@Test
	public void logsInAndOut() {
		SettingsActivity screen = openSettings();
		tab(screen, 2);
		// A wrong password shows the failure toast and stores no ticket; the right one shows the
		// user name on the account tab.
		logIn(screen, "anna", "wrong");
		assertEquals("Authentication failed.", ShadowToast.getTextOfLatestToast());
		assertNull(Settings.instance().getTicket());
		logIn(screen, "anna", "secret");
		assertEquals("anna", ((TextView) screen.findViewById(R.id.settings_userdata_user)).getText().toString());
		assertTrue(leave());
		// The password is stored as its IASHA256 encoding, not as typed.
		assertEquals(new IASHA256().getEncoding("secret"), Settings.instance().getPassword());
		host.deliver(48.2085, 16.3720, 0);
		// The gallery text is passed as the assertion message, so a failure shows what it held.
		assertTrue(MobeedoHost.gallery(app), MobeedoHost.gallery(app).contains("Everyday life (new)"));

		screen = openSettings();
		tab(screen, 2);
		// Clearing the user data drops the ticket locally and sends exactly one revokeTicket
		// request.
		screen.findViewById(R.id.settingsClearUserData).performClick();
		MobeedoHost.settle();
		assertNull(Settings.instance().getTicket());
		assertEquals(1, server.requests("revokeTicket"));
	}

	@Test
	public void aFailedLoginWithTheStoredPasswordClearsIt() throws Exception {
		storedLogin("changed");
		MobeedoHost.settle();
		// After a rejected login with the stored credentials, both the ticket and the username are
		// cleared, the username to an empty string rather than null.
		assertEquals("Authentication failed.", ShadowToast.getTextOfLatestToast());
		assertNull(Settings.instance().getTicket());
		assertEquals("", Settings.instance().getUsername());
	}
}
