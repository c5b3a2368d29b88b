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
        
        // Prompts go to WebViewEx first; the default handling runs only when it declines, the
        // view is some other type or JSCall's onDestroy has cleared its web view.
        return (webview instanceof WebViewEx) && jsCall.webView != null && jsCall.webView.handleJsPrompt(webview, url, message, defaultValue, result) || super.onJsPrompt(webview, url, message, defaultValue, result);
    }

    @Override
    public final void onProgressChanged(WebView webview, int newProgress) {
        // JSCall's onDestroy clears its web view; its loading methods check for that themselves.
        if (jsCall.webView != null) {
            jsCall.webView.updateState(webview);
        }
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
        if (jsCall.webView != null) {
            jsCall.webView.updateState(webview);
        }
    }

}
