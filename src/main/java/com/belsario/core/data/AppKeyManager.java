/*
 * Holds the app key in one shared instance. CryptoUtil appends this key to every text it signs.
 */
package com.belsario.core.data;

/**
 * The key that the app shows the portal with each request.
 */
public class AppKeyManager {

	private static final AppKeyManager instance = new AppKeyManager();

	/**
	 * 应用密钥（部署时配置）
	 */
	private String strKey = "YOUR_APP_KEY";

	public static AppKeyManager getInstance() {
		return instance;
	}

	public String getStrKey() {
		return strKey;
	}
}
