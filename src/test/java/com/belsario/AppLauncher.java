/*
 * Runs the app under Robolectric against a local HTTP server from PortalStub, which the Portal
 * rule starts before each test and stops after it. launch signs a user in and builds and sets up
 * the activity named by the activity system property. It then idles the main looper for three
 * seconds so answers can land, prints the visible texts and any toast, and draws the window into
 * target/screen.png. signIn, idleUntil and texts are static so that other tests can reuse them.
 */
package com.belsario;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.belsario.stubs.PortalStub;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as its host would: the portal stand-in, a signed-in user, then the activity named
 * by -Dactivity (default: the launcher). Prints the texts on screen and saves target/screen.png.
 * Run alone: mvn -q test -Dtest=AppLauncher [-Dactivity=…]. The tests use its helpers.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

	/** The portal stand-in, listening at the app's portal address for the length of a test. */
	public static class Portal extends ExternalResource {
		private HttpServer server;

		/**
		 * before and after are public, so a test can stop and restart the server in the middle of
		 * a run, as BookCardTest does.
		 */
		@Override
		public void before() throws IOException {
			server = PortalStub.start(PortalStub.PORT);
		}

		@Override
		public void after() {
			// A delay of 0 closes the server at once, without waiting for exchanges in progress.
			server.stop(0);
		}
	}

	@Rule
	public final Portal portal = new Portal();

	/** Writes the signed-in user into the app's session, as the portal's sign-in leaves it. */
	public static void signIn(String name, String type, String name007, String name011) {
		// commit writes synchronously, so the values are in place before the page reads them. The
		// keys match those SessionManager reads, with userName007 and userName011 as the names for
		// cert types 007 and 011.
		RuntimeEnvironment.getApplication().getSharedPreferences("session", Context.MODE_PRIVATE).edit()
				.putString("userName", name).putString("userType", type)
				.putString("userName007", name007).putString("userName011", name011).commit();
	}

	/** Runs the main looper until done holds; false when 10 seconds pass first. */
	public static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < deadline) {
			// idle runs everything already posted to the main looper, which delivers callbacks
			// from background work.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return true;
			}
			// The short sleep lets background threads make progress between passes.
			Thread.sleep(20);
		}
		return false;
	}

	/** The texts of the visible TextViews and the URLs of the web views under view, one a line. */
	public static String texts(View view) {
		if (view instanceof WebView) {
			// Robolectric fetches no page, so a web view stays behind its loading view: name its URL.
			return "[web view loads] " + shadowOf((WebView) view).getLastLoadedUrl() + "\n";
		}
		// A hidden view hides its whole subtree, so its children are not visited.
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (view instanceof TextView) {
			String text = ((TextView) view).getText().toString();
			// Empty texts are dropped, so a blank label adds no empty line.
			return text.isEmpty() ? "" : text + "\n";
		}
		StringBuilder all = new StringBuilder();
		// The ViewGroup check in the loop condition means a plain view that is not text adds
		// nothing.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			all.append(texts(((ViewGroup) view).getChildAt(i)));
		}
		return all.toString();
	}

	@Test
	public void launch() throws Exception {
		signIn("张明", "JS", "T2001", "C2001");
		String name = System.getProperty("activity", "com.belsario.business.newjw.appcenter.view.NewJwAppCenterPage");
		// setup takes the activity through creation, start and resume until it is visible. The
		// class name must name an Activity, or asSubclass throws.
		Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class)).setup().get();
		// The answers land within the first seconds.
		long until = System.currentTimeMillis() + 3000;
		// The condition only turns true once the time has passed, so this always waits the full
		// three seconds and never reaches the ten-second limit.
		idleUntil(() -> System.currentTimeMillis() > until);
		View root = activity.getWindow().getDecorView();
		System.out.println("---- " + name + " ----\n" + texts(root) + "----");
		if (ShadowToast.getTextOfLatestToast() != null) {
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
		// Native graphics mode gives real sizes and real drawing, so the bitmap holds the rendered
		// screen.
		Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(screen));
		// The target directory must already exist, as it does under a Maven build.
		try (FileOutputStream out = new FileOutputStream(new File("target", "screen.png"))) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
