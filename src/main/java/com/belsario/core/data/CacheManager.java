/*
 * Stores texts across runs in the private "cache" preferences, by key. Each getInstance call wraps
 * the preferences anew, so all instances share the stored data.
 */
package com.belsario.core.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Texts kept between runs, by key, in the app's "cache" preferences.
 */
public class CacheManager {

	private final SharedPreferences preferences;

	private CacheManager(Context context) {
		preferences = context.getSharedPreferences("cache", Context.MODE_PRIVATE);
	}

	public static CacheManager getInstance(Context context) {
		return new CacheManager(context);
	}

	/**
	 * The text kept under key, or null when there is none.
	 */
	public String get(String key) {
		return preferences.getString(key, null);
	}

	public void put(String key, String value) {
		// apply writes to disk in the background, but a later get in the same process sees the new
		// value at once.
		preferences.edit().putString(key, value).apply();
	}
}
