/*
 * Turns request failures into user messages, and routes parse failures back through the request's
 * own parseResult.
 */
package com.belsario.core.util;

import com.belsario.core.soap.SoapRequest;

public class ErrorHandler {

	/**
	 * A short message for the user: a failure with text is an answer that could not be read;
	 * one without text is a portal that could not be reached.
	 */
	public static String getErrorMessage(String response, boolean isException) {
		// For example, handleException passes isException true along with text, which gives the
		// first message. Null text always gives the second.
		if (isException && response != null) {
			return "服务器返回的数据有误";
		}
		return "无法连接服务器，请稍后重试";
	}

	/**
	 * Hands the failure back to the request as a failed result, so its listener hears of it.
	 */
	public static void handleException(Exception e, SoapRequest request) {
		LogUtil.log("ErrorHandler", e.toString());
		try {
			request.parseResult(e.toString(), true);
		} catch (Exception ex) {
			// An exception from this second pass is only printed, not rethrown, so it never comes
			// back here.
			ex.printStackTrace();
		}
	}
}
