/*
 * Bridge registered as MobileJavaApi; it holds only its owning JSCall.
 */
package com.belsario.business.newjw.appcenter.view;

final class JsApiBridge {

	JsApiBridge(JSCall jscall) {
		jsCall = jscall;
	}

	final JSCall jsCall;

}
