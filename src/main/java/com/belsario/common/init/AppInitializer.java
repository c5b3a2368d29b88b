/*
 * Does the app-wide start-up work. getInstance builds a fresh object on every call, holding the
 * application context, and init binds SessionManager to that context.
 */
package com.belsario.common.init;

import android.content.Context;

import com.belsario.core.data.SessionManager;

/**
 * App-wide set-up at start.
 */
public class AppInitializer {

	private final Context context;

	private AppInitializer(Context context) {
		// Only the application context is kept, so the session never holds on to a finished page.
		this.context = context.getApplicationContext();
	}

	public static AppInitializer getInstance(Context context) {
		return new AppInitializer(context);
	}

	/**
	 * Binds the app-wide session to the application, so that SessionManager.getInstance() serves
	 * every page.
	 */
	public void init() {
		SessionManager.getInstance(context);
	}
}
