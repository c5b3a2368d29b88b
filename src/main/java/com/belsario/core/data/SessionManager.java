/*
 * Reads the signed-in user from the private "session" preferences through one shared instance. The
 * instance holds no user data itself: each getter opens the preferences through the context last
 * bound by getInstance(Context). That binding, which AppInitializer.init does for each page, must
 * come before any getter. Missing values read as empty strings.
 */
package com.belsario.core.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.belsario.core.util.CryptoUtil;

/**
 * The signed-in user, as the portal's sign-in leaves it in the app's "session" preferences:
 * userName, userType, and a user name per cert type under "userName" + the cert type.
 */
public class SessionManager {

	private static final SessionManager instance = new SessionManager();

	private Context context = null;

	private SessionManager() {
	}

	/**
	 * The app-wide session; it reads the preferences of the context last bound through
	 * getInstance(Context).
	 */
	public static SessionManager getInstance() {
		return instance;
	}

	public static SessionManager getInstance(Context context) {
		// Storing the application context rather than the caller lets the shared instance outlive
		// any page.
		instance.context = context.getApplicationContext();
		return instance;
	}

	private SharedPreferences preferences() {
		return context.getSharedPreferences("session", Context.MODE_PRIVATE);
	}

	public String getUserName() {
		return preferences().getString("userName", "");
	}

	public String getUserType() {
		return preferences().getString("userType", "");
	}

	public String getUserNameByCertType(String certType) {
		// For example, cert type 007 reads the key userName007.
		return preferences().getString("userName" + certType, "");
	}

	public String getUserName(Context context, String certType) {
		// Rebinds the session to the given context before reading, so this works even if no page
		// has run init yet.
		return getInstance(context).getUserNameByCertType(certType);
	}

	/**
	 * The cert type 007 signature of a user name.
	 */
	public String createSignature(String userName) {
		// Goes through CryptoUtil, so the result is the MD5 of the user name followed by the app
		// key.
		return CryptoUtil.sign(userName);
	}
}
