/*
 * Exercises the page that loads the portal's SSO login in a web view. The tests wait for the page
 * to load a URL carrying a key and a time, then check that the portal accepts that URL and refuses
 * it with the key changed. They also cover the error view and its tap-to-retry, chrome callbacks
 * arriving after destroy, and the back key walking the web history. loadedUrl reads what the web
 * view last loaded, and statusOf reads what the portal answers for it.
 */
package com.belsario.business.newjw.appcenter;

import static com.belsario.AppLauncher.idleUntil;
import static com.belsario.AppLauncher.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.belsario.R;
import com.belsario.business.newjw.appcenter.view.JSCall;
import com.belsario.AppLauncher.Portal;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class JSCallTest {

	@Rule
	public final Portal portal = new Portal();

	private static String loadedUrl(JSCall page) {
		return shadowOf((WebView) page.findViewById(R.id.webViewContent)).getLastLoadedUrl();
	}

	/** The status the portal answers for url, its spaces encoded as a browser sends them. */
	private static int statusOf(String url) throws Exception {
		// getResponseCode returns a 403 instead of throwing, so callers can compare statuses. The
		// connection is dropped in finally either way.
		HttpURLConnection connection = (HttpURLConnection) new URL(url.replace(" ", "%20")).openConnection();
		try {
			return connection.getResponseCode();
		} finally {
			connection.disconnect();
		}
	}

	@Test
	public void loadsASignedSsoUrlThatThePortalAccepts() throws Exception {
		// In a zone where it is now 15:00, the time is written on the 24-hour clock.
		TimeZone zone = TimeZone.getDefault();
		// The offset is 15:00 minus the time of day now in UTC, which makes local time 15:00 at
		// this moment. For example, at 09:20 UTC (33,600,000 ms into the day) the offset is
		// 54,000,000 − 33,600,000 = 20,400,000 ms (+5:40), and 09:20 + 5:40 = 15:00. After 15:00
		// UTC the offset is negative. The hour 15 rules out a 12-hour format, which would write
		// 03.
		TimeZone.setDefault(new SimpleTimeZone((int) (15 * 3600000L - System.currentTimeMillis() % 86400000L), "afternoon"));
		JSCall page;
		try {
			page = Robolectric.buildActivity(JSCall.class).setup().get();
			assertTrue(idleUntil(() -> loadedUrl(page) != null));
		} finally {
			// The default zone is restored in finally, so later tests get the usual zone even if
			// the wait fails.
			TimeZone.setDefault(zone);
		}
		// The URL itself is the assertion message, so a failing check prints it.
		assertTrue(loadedUrl(page), loadedUrl(page).startsWith("http://localhost:18089/sso/login_sso.aspx?choice=1&uid=&key="));
		// The time ends the URL as yyyy-MM-dd HH:mm:ss with a literal space, which statusOf
		// encodes before sending.
		assertTrue(loadedUrl(page), loadedUrl(page).matches(".*&time=\\d{4}-\\d\\d-\\d\\d 15:\\d\\d:\\d\\d"));
		assertEquals(200, statusOf(loadedUrl(page)));
		// Changing only the key must give 403, so the portal does check the key against the rest
		// of the query.
		assertEquals(403, statusOf(loadedUrl(page).replaceAll("key=\\w+", "key=0")));
	}

	@Test
	public void thePortalDownShowsTheErrorAndATapTriesAgain() throws Exception {
		portal.after();
		JSCall page = Robolectric.buildActivity(JSCall.class).setup().get();
		// With the portal stopped, the loading-detail view must show the failure text. After
		// before(), a click on that same view must end in a loaded URL.
		assertTrue(idleUntil(() -> texts(page.findViewById(R.id.ll_page_inner_loading_detail)).equals("获取数据失败，点击重新加载\n")));
		portal.before();
		page.findViewById(R.id.ll_page_inner_loading_detail).performClick();
		assertTrue(idleUntil(() -> loadedUrl(page) != null));
	}

	@Test
	public void progressOrATitleAfterTheScreenIsGoneIsIgnored() throws Exception {
		// Keeping the controller lets the test destroy the activity. The chrome client captured
		// beforehand is then called, and the test passes as long as neither call throws.
		ActivityController<JSCall> screen = Robolectric.buildActivity(JSCall.class).setup();
		WebView web = screen.get().findViewById(R.id.webViewContent);
		WebChromeClient chrome = shadowOf(web).getWebChromeClient();
		screen.destroy();
		chrome.onProgressChanged(web, 100);
		chrome.onReceivedTitle(web, "title");
	}

	@Test
	public void backWalksTheWebHistoryThenLeaves() throws Exception {
		JSCall page = Robolectric.buildActivity(JSCall.class).setup().get();
		assertTrue(idleUntil(() -> loadedUrl(page) != null));
		WebView web = page.findViewById(R.id.webViewContent);
		// Robolectric's web view records no history of its own: record each page as a browser does.
		shadowOf(web).pushEntryToHistory(loadedUrl(page));
		// A link followed through the client's shouldOverrideUrlLoading must load into the same
		// web view, as the assertion below checks.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://localhost:18089/portal/home");
		shadowOf(web).pushEntryToHistory(loadedUrl(page));
		assertEquals("http://localhost:18089/portal/home", loadedUrl(page));
		// With an entry behind the current page, the first back calls goBack once and keeps the
		// page open.
		page.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertFalse(page.isFinishing());
		// After that goBack no earlier entry is left, so the second back finishes the page without
		// calling goBack again.
		page.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertTrue(page.isFinishing());
	}
}
