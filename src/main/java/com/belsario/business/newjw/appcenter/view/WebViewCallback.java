/*
 * Keeps link navigation inside JSCall's web view by loading each URL itself and reporting it as
 * handled, so no other app is asked to open it.
 */
package com.belsario.business.newjw.appcenter.view;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * JSCall's WebViewClient: links open in the same view, so back walks through them.
 */
class WebViewCallback extends WebViewClient {

	WebViewCallback(JSCall jscall) {
		jsCall = jscall;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

	final JSCall jsCall;
}
