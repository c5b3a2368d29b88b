/*
 * Checks the book-card page end to end against the local portal server. The tests cover the
 * signed-in user's loans and their state icons, the text for no loans, and the error text with a
 * tap to reload when the server is down or the answer is malformed. They also cover answers that
 * arrive after the page is recreated or destroyed, and the day boundaries of BookInfo.refresh.
 * Each page test signs a user in, opens the page and waits until its loading view stops loading.
 */
package com.belsario.book;

import static com.belsario.AppLauncher.idleUntil;
import static com.belsario.AppLauncher.signIn;
import static com.belsario.AppLauncher.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.belsario.AppLauncher.Portal;
import com.belsario.book.entity.BookInfo;
import com.belsario.book.entity.BookState;
import com.belsario.book.service.BookInfoRequest;
import com.belsario.book.view.BookCardActivity;
import com.belsario.core.view.PageInnerLoadingView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class BookCardTest {

	@Rule
	public final Portal portal = new Portal();

	private BookCardActivity open() throws Exception {
		BookCardActivity page = Robolectric.buildActivity(BookCardActivity.class).setup().get();
		PageInnerLoadingView loading = page.findViewById(R.id.booksloading);
		// Fails the test if loading has not ended within ten seconds, so later asserts never read
		// a half-loaded page.
		assertTrue(idleUntil(() -> !loading.isLoading()));
		return page;
	}

	@Test
	public void listsTheSignedInUsersLoansWithTheirIcons() throws Exception {
		signIn("张明", "JS", "T2001", "C2001");
		BookCardActivity page = open();
		ListView list = page.findViewById(R.id.lv_bookcard_list);
		String text = texts(list);
		assertTrue(text, text.contains("数据结构与算法\n") && text.contains("操作系统概念\n") && text.contains("计算机网络\n"));
		// The expected range is built with day, the same way the portal writes dates, so it
		// matches whatever today is.
		assertTrue(text, text.contains(day(-40) + " 至 " + day(-5) + "\n"));
		// Rows follow the header; the portal lists the overdue, the due-soon and the not-yet-due loan.
		int[] icons = new int[3];
		for (int i = 0; i < 3; i++) {
			// Child 0 is the header, hence i + 1.
			ImageView icon = list.getChildAt(i + 1).findViewById(R.id.iv_bookcard_list_item_state_ico);
			// A hidden icon counts as 0, so the third loan, which is not yet due, must show no
			// icon.
			icons[i] = icon.getVisibility() == View.VISIBLE ? shadowOf(icon.getBackground()).getCreatedFromResId() : 0;
		}
		assertEquals(R.drawable.book_prompt_cqwh, icons[0]);
		assertEquals(R.drawable.book_prompt_jjdq, icons[1]);
		assertEquals(0, icons[2]);
	}

	@Test
	public void aUserWithNoLoansGetsTheNoDataText() throws Exception {
		signIn("王芳", "XS", "S3002", "K3002");
		// Only the message shows, because the spinner is hidden and a ProgressBar is not a
		// TextView.
		assertEquals("暂无借阅信息\n", texts(open().findViewById(R.id.booksloading)));
	}

	@Test
	public void thePortalDownShowsTheErrorAndATapLoadsAgain() throws Exception {
		signIn("李华", "XS", "S3001", "K3001");
		// Stopping the server before the page opens makes the first fetch fail, so the page shows
		// its error text.
		portal.after();
		BookCardActivity page = open();
		PageInnerLoadingView loading = page.findViewById(R.id.booksloading);
		assertEquals("获取数据失败，点击重新加载\n", texts(loading));

		portal.before();
		// Restarting the server and then tapping shows that the loading view's click listener
		// fetches again.
		loading.performClick();
		assertTrue(idleUntil(() -> texts(page.findViewById(R.id.lv_bookcard_list)).contains("高等数学")));
	}

	@Test
	public void aMalformedAnswerShowsTheErrorText() throws Exception {
		signIn("李华", "XS", "S3001", "K3001");
		BookCardActivity page = open();
		// fetchBookInfo sends a request and hands back the shared request, which reads a malformed answer first.
		BookInfoRequest.fetchBookInfo(page, page).parseResult("<books><book>", false);
		// The error text appears at once because parseResult runs on the test thread. The real
		// answer then replaces it.
		assertEquals("获取数据失败，点击重新加载\n", texts(page.findViewById(R.id.booksloading)));
		assertTrue(idleUntil(() -> texts(page.findViewById(R.id.lv_bookcard_list)).contains("高等数学")));
	}

	@Test
	public void anAnswerAfterTheScreenIsRemadeOrGoneReachesTheLiveScreenAlone() throws Exception {
		signIn("李华", "XS", "S3001", "K3001");
		List<Runnable> held = new ArrayList<>();
		// Holding the tasks instead of running them keeps each fetch outstanding until the test
		// releases it.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		ActivityController<BookCardActivity> screen = Robolectric.buildActivity(BookCardActivity.class).setup();
		// Remade, as on rotation, while its fetch is still out.
		screen.recreate();
		// Releasing the fetch after recreate delivers its answer while a new page is live. The
		// assert shows that the live page still fills its list.
		held.forEach(Runnable::run);
		assertTrue(idleUntil(() -> texts(screen.get().findViewById(R.id.lv_bookcard_list)).contains("高等数学")));

		held.clear();
		// This page is destroyed before its held fetch runs.
		Robolectric.buildActivity(BookCardActivity.class).setup().destroy();
		// The held fetch runs here, so its answer already waits on the main looper.
		held.forEach(Runnable::run);
		shadowOf(Looper.getMainLooper()).idle();
		// No ErrorHandler log shows that the late answer to the destroyed page raised no failure.
		assertTrue(ShadowLog.getLogsForTag("ErrorHandler").isEmpty());
	}

	@Test
	public void refreshMarksOverdueAndDueSoonFromTheDueDate() {
		// Boundaries: -1 gives CQWH, 0 and 3 give JJDQ at the DUE_SOON_DAYS limit, and 4 gives ZC.
		assertEquals(BookState.CQWH, stateDue(-1));
		assertEquals(BookState.JJDQ, stateDue(0));
		assertEquals(BookState.JJDQ, stateDue(3));
		assertEquals(BookState.ZC, stateDue(4));
		BookInfo noDate = new BookInfo();
		noDate.state = BookState.CQWH;
		// With no due date refresh returns early, so the preset CQWH survives.
		noDate.refresh();
		assertEquals(BookState.CQWH, noDate.state);
	}

	/** The date that many days from today, as the portal writes it. */
	private static String day(int days) {
		// The long constant makes the multiplication long, so large day offsets do not overflow
		// int.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + days * 86400000L));
	}

	private static BookState stateDue(int days) {
		BookInfo book = new BookInfo();
		book.endDate = day(days);
		book.refresh();
		return book.state;
	}
}
