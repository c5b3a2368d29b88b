/*
 * A WebView with setWebClients, which installs the chrome client and the page client in one call.
 * It also has handleJsPrompt and updateState hooks for callers, and neither hook changes the view.
 */
package com.belsario.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The app's web view. Page scripts reach native code only through the interfaces added with
 * addJavascriptInterface, so no prompt carries a call and there is no injected state to renew.
 */
public class WebViewEx extends WebView {

	public WebViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setWebClients(WebChromeClient chromeClient, WebViewClient webViewClient) {
		// Both clients are replaced together, so no client is left over from an earlier setup.
		setWebChromeClient(chromeClient);
		setWebViewClient(webViewClient);
	}

	/**
	 * Declines every prompt, so it gets the default handling.
	 */
	public boolean handleJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
		return false;
	}

	/**
	 * Called as a page loads and gets its title; nothing needs renewing.
	 */
	public void updateState(WebView view) {
	}
}
