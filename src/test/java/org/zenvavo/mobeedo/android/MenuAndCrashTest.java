/*
 * Tests the dialogs opened from the menu and the path of a crash report. Menu items are clicked
 * through the activity's shadow, and the newest dialog is inspected: the about dialog opens its
 * two links, and the explanation dialog pages through to its end. The explanation dialog shown at
 * first start is closed the same way. The crash test runs a throwing Runnable on a thread made by
 * the app's exception handler factory. The Apache client is shadowed, so the form the app posts is
 * recorded instead of sent and can be checked.
 */
package org.zenvavo.mobeedo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.Menu;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.util.EntityUtils;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.zenvavo.mobeedo.android.dialog.AboutDialog;
import org.zenvavo.mobeedo.android.dialog.ExplanationDialog;
import org.zenvavo.mobeedo.android.tools.MobeedoUncaughtExceptionHandler;
import org.zenvavo.mobeedo.android.util.MobeedoConstants;

/** The about dialog and the explanation pages from the menu; a crash report on its way to the bug-report server. */
public class MenuAndCrashTest extends AppWithServerTest {

	/** The bug-report server is outside this machine: what the app posts to it is kept, not sent. */
	@Implements(CloseableHttpClient.class)
	public static class ShadowPostsNotSent {
		/**
		 * Static and thread-safe: the report is posted from another thread, while the test thread
		 * polls this list.
		 */
		static final List<HttpUriRequest> POSTED = new CopyOnWriteArrayList<HttpUriRequest>();

		@Implementation
		protected CloseableHttpResponse execute(HttpUriRequest request) throws IOException {
			POSTED.add(request);
			// Recording first and then failing lets the test read the request while the app sees a
			// failed send.
			throw new IOException("not sent");
		}
	}

	private Dialog menu(int item) {
		shadowOf(app).clickMenuItem(item);
		MobeedoHost.settle();
		// Returns the latest dialog ever shown, which can be an older one if the click opened
		// none.
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void aboutShowsTheVersionAndOpensTermsAndPrivacy() {
		// Menu.FIRST + 3 opens the about dialog and Menu.FIRST + 2 the explanation.
		Dialog about = menu(Menu.FIRST + 3);
		assertTrue(about instanceof AboutDialog && about.isShowing());
		assertEquals("mobeedo 1.3.0", ((TextView) about.findViewById(R.id.about_version)).getText().toString());
		about.findViewById(R.id.about_termsofuse).performClick();
		assertEquals(MobeedoConstants.URL_TERMS_OF_USE, nextStartedActivity().getDataString());
		about.findViewById(R.id.about_privatepolicy).performClick();
		assertEquals(MobeedoConstants.URL_PRIVACY_POLICY, nextStartedActivity().getDataString());
	}

	@Test
	public void explanationStepsThroughAllPages() {
		// The first dialog shown at start is an explanation dialog; the menu must open a second
		// one rather than bring this one back.
		ExplanationDialog first = (ExplanationDialog) ShadowDialog.getShownDialogs().get(0);
		Dialog explanation = menu(Menu.FIRST + 2);
		assertTrue(explanation instanceof ExplanationDialog && explanation != first);
		ScrollView page = (ScrollView) explanation.findViewById(R.id.explanation_content);
		assertEquals(explanation.getContext().getString(R.string.explanation_01), ((TextView) page.getChildAt(0)).getText().toString());
		// Eleven clicks go from page 1 to page 12, the last one; back to 11, then forward to 12,
		// and one more click past the end closes the dialog.
		for (int i = 2; i <= 12; i++) {
			explanation.findViewById(R.id.nextButton).performClick();
		}
		assertTrue(MobeedoHost.texts(explanation).contains("Have fun with Mobeedo."));
		explanation.findViewById(R.id.previousButton).performClick();
		explanation.findViewById(R.id.nextButton).performClick();
		explanation.findViewById(R.id.nextButton).performClick();
		assertFalse("past the last page", explanation.isShowing());

		// Twelve clicks take the first-start dialog from page 1 past page 12, which closes it too.
		for (int i = 1; i <= 12; i++) {
			first.findViewById(R.id.nextButton).performClick();
		}
		assertFalse("the first-run walkthrough ends", first.isShowing());
	}

	@Test
	@Config(instrumentedPackages = "org.apache.http.impl.client", shadows = ShadowPostsNotSent.class)
	public void crashIsReportedToTheBugReportServer() throws Exception {
		Thread thread = MobeedoUncaughtExceptionHandler.makeUncaughtExceptionHandlingThread(new Runnable() {
			public void run() {
				throw new IllegalStateException("broken");
			}
		});
		thread.start();
		thread.join();
		// join only waits for the crashing thread, and the post can come later, so the list is
		// polled for up to 50 × 100 ms, that is 5 s.
		for (int i = 0; i < 50 && ShadowPostsNotSent.POSTED.isEmpty(); i++) {
			Thread.sleep(100);
		}
		HttpUriRequest post = ShadowPostsNotSent.POSTED.get(0);
		assertEquals("POST http://bugs.example/reports/upload.php", post.getMethod() + " " + post.getURI());
		// The URL-decoded form must hold a numeric id, then a message: time and date, a tab, the
		// client name and version, the exception header, and the exception with its first stack
		// line; (?s) lets .* span lines.
		String form = URLDecoder.decode(EntityUtils.toString(((HttpEntityEnclosingRequestBase) post).getEntity()), "UTF-8");
		assertTrue(form, form.matches("(?s)id=\\d+&message=\\d\\d:\\d\\d \\d\\d\\.\\d\\d\\.\\d\\d\tMobeedo Client Android/1\\.3\\.0 .*\n"
				+ "Uncaught Exception:\njava\\.lang\\.IllegalStateException: broken\n\tat .*"));
	}
}
