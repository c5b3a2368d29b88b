/*
 * Holds the single sign-on base URL, which SsoLoginTask reads from the portal's answer. It cannot
 * be changed once built.
 */
package com.belsario.business.newjw.login.model;

/**
 * What the portal tells of its single sign-on: the base URL of the login page.
 */
public class LoginInfo {

	private final String baseUrl;

	public LoginInfo(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public String getBaseUrl() {
		return baseUrl;
	}
}
