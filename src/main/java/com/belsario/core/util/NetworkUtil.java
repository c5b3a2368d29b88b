/*
 * Builds the request token by signing the app's package name, so every call gives the same token.
 */
package com.belsario.core.util;

import android.content.Context;

public class NetworkUtil {

	/**
	 * The token that the portal's mobile services ask for: the app's package name, signed.
	 */
	public static String getRequestToken(Context context) {
		return CryptoUtil.sign(context.getPackageName());
	}
}
