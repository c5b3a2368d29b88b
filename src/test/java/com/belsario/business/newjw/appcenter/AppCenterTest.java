/*
 * Drives the app-center screen after a teacher signs in, with the portal rule active. Each test
 * opens the page through open(), which waits until the grid's adapter holds exactly seven items.
 * The tests then check the greeting, where each item leads, the behaviour with the portal down,
 * the double-back exit and the settings icon. Started pages are read back from Robolectric's
 * record of started activities, which hands out one intent per call.
 */
package com.belsario.business.newjw.appcenter;

import static com.belsario.AppLauncher.idleUntil;
import static com.belsario.AppLauncher.signIn;
import static com.belsario.AppLauncher.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.belsario.R;
import com.belsario.book.view.BookCardActivity;
import com.belsario.business.individual.zjjt.view.BuildPage;
import com.belsario.business.individual.zjjt.view.BuildPage1;
import com.belsario.business.jw.appcenter.parser.AppItemTypeParser;
import com.belsario.business.newjw.appcenter.view.JSCall;
import com.belsario.business.newjw.appcenter.view.NewJwAppCenterPage;
import com.belsario.business.newjw.set.view.NewJwMorePage;
import com.belsario.AppLauncher.Portal;
import com.belsario.webmodule.view.OtherFlagActivity;
import com.belsario.webmodule.view.WebModuleOaActivity;

import java.util.Date;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppCenterTest {

	@Rule
	public final Portal portal = new Portal();

	@Before
	public void signInTheTeacher() {
		// Every test starts signed in under the role code "JS". The greeting test shows that this
		// code gives the teacher suffix and that "XS" gives the student one.
		signIn("张明", "JS", "T2001", "C2001");
	}

	private NewJwAppCenterPage open() throws Exception {
		NewJwAppCenterPage page = Robolectric.buildActivity(NewJwAppCenterPage.class).setup().get();
		GridView grid = page.findViewById(R.id.gv_appcenter);
		// The wait's result is asserted. A list that never reaches exactly seven items therefore
		// fails here, not in a later lookup by index.
		assertTrue(idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 7));
		return page;
	}

	private static String greeting(NewJwAppCenterPage page) {
		return ((TextView) page.findViewById(R.id.tv_lgoin_user_name)).getText().toString();
	}

	@Test
	public void greetsTheSignedInUserAsTeacherOrStudent() throws Exception {
		// The time-of-day word depends on the clock when the test runs, so any of the three is
		// accepted. Only the name and the role suffix are fixed.
		assertTrue(greeting(open()).matches("(上午|下午|晚上)好，张明老师"));
		// The second sign-in, under the other role code, must change the suffix on a newly opened
		// page.
		signIn("李华", "XS", "S3001", "K3001");
		assertTrue(greeting(open()).matches("(上午|下午|晚上)好，李华同学"));
	}

	@Test
	public void eachItemOpensItsPage() throws Exception {
		NewJwAppCenterPage page = open();
		GridView grid = page.findViewById(R.id.gv_appcenter);
		assertTrue(texts(grid).startsWith("图书卡\n统一身份认证\n迎新服务\n校园新闻\n一卡通\n移动图书馆\n成绩查询"));
		// Index 5 expects no activity at all. Until an app is installed for it, the click starts
		// nothing, which the loop checks by comparing null class names.
		Class[] pages = { BookCardActivity.class, JSCall.class, BuildPage1.class, WebModuleOaActivity.class,
				OtherFlagActivity.class, null, BuildPage.class };
		Intent[] opened = new Intent[pages.length];
		for (int i = 0; i < pages.length; i++) {
			// The clicked view is passed as null, and the position and id are both the index, so
			// the page's item handler must work without the view.
			grid.performItemClick(null, i, i);
			// getNextStartedActivity removes the intent it returns, so each pass of the loop sees
			// only the click it just made.
			opened[i] = shadowOf(page).getNextStartedActivity();
			assertEquals(pages[i] == null ? null : pages[i].getName(), opened[i] == null ? null : opened[i].getComponent().getClassName());
		}
		// The book-card intent carries the item's label as its title extra.
		assertEquals("图书卡", opened[0].getStringExtra("title"));

		// The captured news and card intents (indexes 3 and 4) are replayed into their web
		// activities to check the URL each loads. The card item's URL gains a procode query.
		WebView web = Robolectric.buildActivity(WebModuleOaActivity.class, opened[3]).setup().get().findViewById(R.id.web_module_content);
		assertEquals("http://localhost:18089/portal/news", shadowOf(web).getLastLoadedUrl());
		web = Robolectric.buildActivity(OtherFlagActivity.class, opened[4]).setup().get().findViewById(R.id.web_module_content);
		assertEquals("http://localhost:18089/portal/card?procode=YKT", shadowOf(web).getLastLoadedUrl());

		// An installed app is launched by its package.
		ComponentName app = new ComponentName("org.campus.library", "org.campus.library.Main");
		// The activity and a MAIN/LAUNCHER filter are both registered, so a launcher lookup for
		// the package finds that activity.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(app);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(app, launcher);
		// With the app installed, index 5 now starts the app's own component instead of nothing.
		grid.performItemClick(null, 5, 5);
		assertEquals(app, shadowOf(page).getNextStartedActivity().getComponent());
		// A service item after it opens its page alone, not the app again.
		grid.performItemClick(null, 6, 6);
		assertEquals(BuildPage.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		// An empty queue afterwards shows that the service click did not also start the installed
		// app.
		assertNull(shadowOf(page).getNextStartedActivity());
	}

	@Test
	public void withThePortalDownTheCachedListShowsAndAToastTellsOfIt() throws Exception {
		// The first open runs with the portal answering. The second open, after it stops, still
		// has to pass open()'s seven-item wait, so those items must come from what the first load
		// left.
		open();
		portal.after();
		// The toast record is cleared so that only a toast raised by the second open can satisfy
		// the wait.
		ShadowToast.reset();
		open();
		assertTrue(idleUntil(() -> "无法连接服务器，请稍后重试".equals(ShadowToast.getTextOfLatestToast())));
		// Malformed text, whether cached or answered, gives no apps.
		assertEquals(0, AppItemTypeParser.parse("<appTypes><appType>").size());
	}

	@Test
	public void backTwiceWithinTheIntervalExits() throws Exception {
		NewJwAppCenterPage page = open();
		// The first back press only shows the exit hint and leaves the page. The second, right
		// after it, finishes the page and kills the process, which ShadowProcess records instead
		// of ending the JVM.
		page.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertEquals("再按一次退出掌上校园", ShadowToast.getTextOfLatestToast());
		assertFalse(page.isFinishing());
		page.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertTrue(page.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		// A press dated three seconds back gives false, so a press that old falls outside the exit
		// interval.
		assertFalse(page.isKillProcess(new Date(System.currentTimeMillis() - 3000)));
	}

	@Test
	public void theSettingsIconOpensTheMorePage() throws Exception {
		NewJwAppCenterPage page = open();
		page.findViewById(R.id.bt_jw_setting).performClick();
		Intent intent = shadowOf(page).getNextStartedActivity();
		assertEquals(NewJwMorePage.class.getName(), intent.getComponent().getClassName());
		// The intent captured from the click is passed on, so the more page is built as it would
		// be started from the app center.
		NewJwMorePage more = Robolectric.buildActivity(NewJwMorePage.class, intent).setup().get();
		more.findViewById(R.id.b_back).performClick();
		assertTrue(more.isFinishing());
	}
}
