/*
 * Fetches the single sign-on details. The constructor sets jzLogin and calls getSsoLoginInfo with
 * no parameters. parseResult later reads baseUrl under the answer's root into a LoginInfo, and
 * failures reach onLoginFailed with a message from ErrorHandler.
 */
package com.belsario.business.newjw.login.service.task;

import com.belsario.business.newjw.login.model.LoginInfo;
import com.belsario.business.newjw.login.service.LoginInfoListener;
import com.belsario.core.soap.SoapRequest;
import com.belsario.core.util.ErrorHandler;

import java.util.ArrayList;

import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;

/**
 * Asks the portal for the single sign-on login info as soon as it is built. The answer reads
 * &lt;loginInfo&gt;&lt;baseUrl&gt;…&lt;/baseUrl&gt;&lt;/loginInfo&gt;.
 */
public class SsoLoginTask extends SoapRequest {

	private final LoginInfoListener listener;

	public SsoLoginTask(LoginInfoListener listener, String url) {
		this.listener = listener;
		// jzLogin is an inherited field, and it is set before the request is sent.
		jzLogin = true;
		requestAsync("http://webservice.jw", "getSsoLoginInfo", url, new ArrayList());
	}

	@Override
	public void parseResult(String response, boolean isException) {
		if (response == null || isException) {
			listener.onLoginFailed(ErrorHandler.getErrorMessage(response, isException));
			return;
		}
		try {
			// A root without a baseUrl child yields a LoginInfo whose URL is null.
			listener.onLoginInfo(new LoginInfo(DocumentHelper.parseText(response).getRootElement().elementText("baseUrl")));
		} catch (DocumentException e) {
			// handleException calls parseResult again with the error text and isException true.
			// The listener therefore gets the bad-data message through onLoginFailed.
			ErrorHandler.handleException(e, this);
		}
	}
}
