/*
 * Callback pair through which a sign-on info request reports either the info or a failure message.
 */
package com.belsario.business.newjw.login.service;

import com.belsario.business.newjw.login.model.LoginInfo;

public interface LoginInfoListener {

	void onLoginInfo(LoginInfo info);

	void onLoginFailed(String msg);
}
