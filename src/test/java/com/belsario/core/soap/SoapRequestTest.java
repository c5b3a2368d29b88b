/*
 * Calls the book-list SOAP service through a SoapRequest subclass that records what parseResult
 * receives and on which thread. The tests cover the signed and plain sync calls, the async calls,
 * failures and cancellation. A method written with a comma and a code, such as "jyxxb,007", must
 * succeed with the user "nobody" and the sign "x". Without the code, a wrong sign fails. Each test
 * signs a teacher in and runs AppInitializer first.
 */
package com.belsario.core.soap;

import static com.belsario.AppLauncher.idleUntil;
import static com.belsario.AppLauncher.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.belsario.common.init.AppInitializer;
import com.belsario.core.common.Param;
import com.belsario.core.data.AppKeyManager;
import com.belsario.core.data.SessionManager;
import com.belsario.core.util.CryptoUtil;
import com.belsario.AppLauncher.Portal;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SoapRequestTest {

	private static final String NAMESPACE = "http://imp.service.book.sjzx.com";
	private static final String BOOKS = "http://localhost:18089/zfmobile_port/webservice/sjzx/BookXMLService";

	/** Records what reaches parseResult, and on which thread. */
	static class Recorder extends SoapRequest {
		String answer;
		boolean wasFailed;
		/**
		 * Counts every delivery, so a callback after cancellation, or a second one, shows up.
		 */
		int calls;
		boolean onMainThread;

		@Override
		public void parseResult(String result, boolean failed) {
			answer = result;
			wasFailed = failed;
			calls++;
			// The looper is checked inside the callback, so it records the thread that delivered
			// the result, not the test thread.
			onMainThread = Looper.myLooper() == Looper.getMainLooper();
		}
	}

	@Rule
	public final Portal portal = new Portal();
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void signInTheTeacher() {
		signIn("张明", "JS", "T2001", "C2001");
		AppInitializer.getInstance(app).init();
	}

	private static List params(String user, String sign) {
		// strKey always comes from AppKeyManager, so only the user name and the sign vary between
		// tests.
		return Arrays.asList(new Param("username", user), new Param("strKey", AppKeyManager.getInstance().getStrKey()), new Param("sign", sign));
	}

	@Test
	public void aCertTypeSignsTheRequestAsThatTypesUser() {
		// Each cert-type method goes through the path that takes the app and session, then through
		// the plain path. Both must return the same book list even though the given user and sign
		// do not match.
		for (String method : new String[] { "jyxxb,007", "jyxxb,011" }) {
			Recorder signed = new Recorder();
			signed.requestSync(app, SessionManager.getInstance(app), NAMESPACE, method, BOOKS, params("nobody", "x"));
			assertFalse(method, signed.wasFailed);
			assertTrue(signed.answer, signed.answer.contains("数据结构与算法"));
			Recorder plain = new Recorder();
			plain.requestSyncPlain(NAMESPACE, method, BOOKS, params("nobody", "x"));
			assertEquals(signed.answer, plain.answer);
		}
	}

	@Test
	public void withoutACertTypeTheParametersGoAsGiven() {
		Recorder request = new Recorder();
		// Without a code, a wrong sign must fail with a null answer. The same Recorder is reused,
		// and the next call overwrites both fields.
		request.requestSyncPlain(NAMESPACE, "jyxxb", BOOKS, params("李华", "x"));
		assertTrue(request.wasFailed);
		assertNull(request.answer);
		// CryptoUtil.sign of the user name gives the sign that the service accepts for that user.
		request.requestSyncPlain(NAMESPACE, "jyxxb", BOOKS, params("李华", CryptoUtil.sign("李华")));
		assertFalse(request.wasFailed);
		// The user's own list must not contain the other user's book, so no substitution took
		// place.
		assertTrue(request.answer, request.answer.contains("高等数学") && !request.answer.contains("数据结构"));
	}

	@Test
	public void asyncCallsParseTheAnswerOnTheMainThread() throws Exception {
		Recorder plain = new Recorder();
		plain.requestAsync(NAMESPACE, "jyxxb", BOOKS, params("李华", CryptoUtil.sign("李华")));
		Recorder withContext = new Recorder();
		withContext.requestAsyncWithContext(NAMESPACE, "jyxxb,007", BOOKS, params("nobody", "x"), app);
		// Neither async call has delivered when it returns. Delivery comes only while the test
		// waits below.
		assertEquals(0, plain.calls + withContext.calls);
		assertTrue(idleUntil(() -> plain.calls == 1 && withContext.calls == 1));
		assertTrue(plain.onMainThread && withContext.onMainThread);
		assertTrue(plain.answer.contains("高等数学") && withContext.answer.contains("数据结构与算法"));
	}

	@Test
	public void failuresReachParseResultAsFailed() throws Exception {
		// Port 0 lets the system pick a free port, which is read back with getAddress for the URL.
		HttpServer notSoap = HttpServer.create(new InetSocketAddress(0), 0);
		notSoap.createContext("/", exchange -> {
			// A length of 0 makes the JDK server send a chunked body of any length.
			exchange.sendResponseHeaders(200, 0);
			exchange.getResponseBody().write("not xml".getBytes());
			exchange.close();
		});
		notSoap.start();
		Recorder request = new Recorder();
		request.requestSyncPlain(NAMESPACE, "jyxxb", "http://localhost:" + notSoap.getAddress().getPort() + "/", params("李华", ""));
		notSoap.stop(0);
		assertTrue(request.wasFailed);
		// A 200 answer that is not XML is reported as failed, with the parser exception's text as
		// the answer.
		assertTrue(request.answer, request.answer.contains("XmlPullParserException"));

		portal.after();
		// With the portal stopped, the failure carries no text, unlike the parse failure above.
		request.requestSyncPlain(NAMESPACE, "jyxxb,007", BOOKS, params("nobody", "x"));
		assertTrue(request.wasFailed);
		assertNull(request.answer);

		// A request after a failure reports its own outcome.
		portal.before();
		// Both fields are overwritten, so wasFailed being false shows that no state from the
		// failure carried over.
		request.requestSyncPlain(NAMESPACE, "jyxxb,007", BOOKS, params("nobody", "x"));
		assertFalse(request.wasFailed);
	}

	@Test
	public void aCancelledRequestNeverReachesParseResult() throws Exception {
		Recorder request = new Recorder();
		request.requestAsync(NAMESPACE, "jyxxb,007", BOOKS, params("nobody", "x"));
		// The request is cancelled right after it is queued. A full second of waiting gives any
		// late delivery time to arrive before calls is checked.
		request.cancelTask();
		long until = System.currentTimeMillis() + 1000;
		// The wait's result is ignored because its condition is only the passing of time.
		idleUntil(() -> System.currentTimeMillis() > until);
		assertEquals(0, request.calls);
	}
}
