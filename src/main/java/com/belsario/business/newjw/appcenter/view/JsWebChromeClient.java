package com.belsario.business.newjw.appcenter.view;

import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.belsario.core.view.WebViewEx;

class JsWebChromeClient extends WebChromeClient {
    final JSCall jsCall;

    JsWebChromeClient(JSCall jscall) {
    	jsCall = jscall;
    }

    @Override
    public final boolean onJsPrompt(WebView webview, String url, String message, String defaultValue, JsPromptResult result) {
        
        // Prompts go to WebViewEx first; the default handling runs only when it declines or the
        // view is some other type.
        return (webview instanceof WebViewEx) && jsCall.webView.handleJsPrompt(webview, url, message, defaultValue, result) || super.onJsPrompt(webview, url, message, defaultValue, result);
    }

    @Override
    public final void onProgressChanged(WebView webview, int newProgress) {
        jsCall.webView.updateState(webview);
        // The loading overlay stays until progress reaches 100, and then the page is shown.
        if (newProgress == 100) {
        	jsCall.hideLoading();
        } else {
        	jsCall.showLoading(newProgress);
        }
        super.onProgressChanged(webview, newProgress);
    }

    @Override
    public final void onReceivedTitle(WebView webview, String title) {
        jsCall.webView.updateState(webview);
    }

}
