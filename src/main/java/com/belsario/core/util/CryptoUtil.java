/*
 * Signs texts by appending the shared app key and hashing the result with SignUtil.
 */
package com.belsario.core.util;

import com.belsario.core.data.AppKeyManager;

public class CryptoUtil {

	/**
	 * The signature of a text: the digest of the text followed by the app key.
	 */
	public static String sign(String text) {
		return SignUtil.sign(text + AppKeyManager.getInstance().getStrKey());
	}
}
