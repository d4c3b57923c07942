/*
 * Feeds location fixes to the running app through the host and checks what the user sees: the
 * category gallery and info-area list, the status notification, an info area's page in a web view,
 * and the dialogs raised when the network or server is unreachable. MobeedoHost reads the gallery
 * and list as flattened strings, so the expected texts carry its separators and the asterisk on
 * the selected category. The server's request log tells cache hits from fetches.
 */
package org.zenvavo.mobeedo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.zenvavo.mobeedo.android.gallery.CategoryGallery;
import org.zenvavo.mobeedo.android.model.Category;
import org.zenvavo.mobeedo.android.providers.CategoryDAO;
import org.zenvavo.mobeedo.android.util.Settings;
import org.zenvavo.mobeedo.android.util.WebViewActivity;
import org.zenvavo.mobeedo.android.widgets.panel.TopPanel;

/** The tracking screen following fixes in the sample data (Vienna's centre). */
public class TrackingTest extends AppWithServerTest {

	@Test
	public void showsTheActiveInfoAreasOfEachFix() {
		// Before any fix, both views show their empty texts.
		assertEquals("gallery: No categories |", MobeedoHost.gallery(app));
		assertEquals(" No InfoAreas here. |", MobeedoHost.list(app));
		host.deliver(48.2085, 16.3712, 0);
		assertEquals("gallery: *Traffic Tourism and travel (new)", MobeedoHost.gallery(app));
		assertEquals(" Pedestrian zone of the city centre |", MobeedoHost.list(app));
		// The fetch count is kept so that the next two fixes show whether the cell cache or the
		// server answered.
		int cells = server.requests("getCellByFilter");
		// A point a few metres away lies in the same cached cell, so no getCellByFilter request is
		// made.
		host.deliver(48.20855, 16.37125, 0);
		assertEquals("the cell cache answers", cells, server.requests("getCellByFilter"));
		// Moving a hundredth of a degree west leaves the cell and costs exactly one request; the
		// earlier area stays listed, marked obsolete.
		host.deliver(48.2085, 16.3610, 15);
		assertEquals(cells + 1, server.requests("getCellByFilter"));
		assertEquals("gallery: *Traffic Tourism and travel (obsolete)", MobeedoHost.gallery(app));
		assertEquals(" Ring road: traffic news | Pedestrian zone of the city centre (obsolete) |", MobeedoHost.list(app));
		// Away from the sample data no area is active, yet both earlier ones stay listed as
		// obsolete.
		host.deliver(48.1, 16.2, 0);
		assertEquals(" Ring road: traffic news (obsolete) | Pedestrian zone of the city centre (obsolete) |", MobeedoHost.list(app));
	}

	@Test
	public void notificationTellsTheNumberAndTheCategorysObtrusiveness() {
		// The notification's number counts the active areas: none before a fix, two at this fix
		// and one at the next.
		assertEquals(0, notification().number);
		host.deliver(48.2088, 16.3685, 0);
		assertEquals(2, notification().number);
		assertEquals("Active InfoAreas around you", notification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals("warnings vibrate", Notification.DEFAULT_VIBRATE, notification().defaults);

		Category tourism = CategoryDAO.instance().getCategory("400");
		Settings settings = Settings.instance();
		// Raising category 400 to obtrusiveness 3 and saving it before the next fix changes the
		// notification default from vibration to sound.
		settings.setCategoryObtrusiveness(tourism, 3);
		settings.save();
		host.deliver(48.185, 16.31, 0);
		assertEquals(1, notification().number);
		assertEquals(Notification.DEFAULT_SOUND, notification().defaults);
		host.deliver(48.1, 16.2, 0);
		// With no area active, the notification stays with a different text.
		assertEquals("No active InfoAreas", notification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	@Test
	public void pickingACategoryListsItsInfoAreas() {
		host.deliver(48.2085, 16.3712, 0);
		((CategoryGallery) app.findViewById(R.id.categories)).setSelection(1);
		MobeedoHost.settle();
		assertEquals("gallery: Traffic *Tourism and travel", MobeedoHost.gallery(app));
		assertEquals(" St. Stephen's Cathedral: opening hours and tours | City walk: audio guide |", MobeedoHost.list(app));

		TopPanel panel = (TopPanel) app.findViewById(R.id.containerInfoArea);
		// While the panel is open the map ignores clicks; the overlay button toggles the panel,
		// showInfoAreas and the map's clickability together.
		assertFalse(app.findViewById(R.id.mapView).isClickable());
		app.findViewById(R.id.overlayButton).performClick();
		assertFalse(panel.isOpen() || app.showInfoAreas);
		assertTrue(app.findViewById(R.id.mapView).isClickable());
		app.findViewById(R.id.overlayButton).performClick();
		assertTrue(panel.isOpen() && app.showInfoAreas);
		assertFalse(app.findViewById(R.id.mapView).isClickable());
	}

	@Test
	public void openingAnInfoAreaShowsItsPage() {
		host.deliver(48.2085, 16.3712, 0);
		((CategoryGallery) app.findViewById(R.id.categories)).setSelection(1);
		MobeedoHost.settle();
		ListView list = (ListView) app.findViewById(R.id.infoAreaList);
		list.performItemClick(null, 0, 0);
		Intent page = nextStartedActivity();
		// The URL carries the position of the last fix and a width parameter.
		String url = "http://127.0.0.1:9080/info/cathedral?lat=48.2085&long=16.3712&width=360";
		assertEquals(url, page.getStringExtra("url"));

		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
		// The web view is reached by going up two parents from view 10001 and taking child 1.
		WebView view = (WebView) ((android.view.ViewGroup) web.findViewById(10001).getParent().getParent()).getChildAt(1);
		assertEquals(url, shadowOf(view).getLastLoadedUrl());
		loaded(view);
		// With only the first page in history, view 10002 is disabled; after a link is followed
		// through the client it is enabled, and one click calls goBack once.
		assertFalse(web.findViewById(10002).isEnabled());
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://127.0.0.1:9080/info/tours");
		loaded(view);
		assertTrue(web.findViewById(10002).isEnabled());
		web.findViewById(10002).performClick();
		assertEquals(1, shadowOf(view).getGoBackInvocations());
		// Menu.FIRST hands the page on with ACTION_VIEW, and clicking view 10001 finishes the
		// screen.
		shadowOf(web).clickMenuItem(android.view.Menu.FIRST);
		assertEquals(Intent.ACTION_VIEW, shadowOf(web).getNextStartedActivity().getAction());
		web.findViewById(10001).performClick();
		assertTrue(web.isFinishing());

		// The second area opens as audio through ACTION_VIEW instead of the web view.
		list.performItemClick(null, 1, 1);
		Intent media = nextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, media.getAction());
		assertEquals("audio/*", media.getType());
	}

	@Test
	public void losingTheNetworkShowsTheNoConnectivityDialog() {
		// With wifi and then mobile reported down the dialog shows, and a single wifi-up broadcast
		// hides it again.
		broadcast(ConnectivityManager.TYPE_WIFI, false);
		broadcast(ConnectivityManager.TYPE_MOBILE, false);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertTrue(MobeedoHost.texts(dialog).contains("No connectivity."));
		broadcast(ConnectivityManager.TYPE_WIFI, true);
		assertFalse(dialog.isShowing());

		// A new host pointed at an unreachable server address shows the server-unavailable dialog
		// instead.
		app = new MobeedoHost().start("http://127.0.0.1:1/ws/1.3");
		assertTrue(MobeedoHost.texts(ShadowDialog.getLatestDialog()).contains("The Mobeedo server is not available. We keep trying."));
	}

	/** What the web view does when its page has loaded. */
	private static void loaded(WebView view) {
		// Pushes the last loaded URL into the shadow's history and calls onPageFinished, as a real
		// web view would after loading.
		shadowOf(view).pushEntryToHistory(shadowOf(view).getLastLoadedUrl());
		shadowOf(view).getWebViewClient().onPageFinished(view, shadowOf(view).getLastLoadedUrl());
	}

	private static void broadcast(int nType, boolean bConnected) {
		// Builds a NetworkInfo whose detailed and coarse states both follow bConnected, sends it
		// in a connectivity broadcast, and settles so receivers react before the caller checks.
		NetworkInfo info = ShadowNetworkInfo.newInstance(bConnected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				nType, 0, true, bConnected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info));
		MobeedoHost.settle();
	}
}
