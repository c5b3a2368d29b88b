/*
 * Reads the portal address from the portal_server_url string resource of the given context.
 */
package com.belsario.core.util;

import android.content.Context;

import com.belsario.R;

public class AppConfig {

	/**
	 * The portal's address, without a trailing slash.
	 */
	public static String getServerUrl(Context context) {
		return context.getString(R.string.portal_server_url);
	}
}
