/*
 * Shows one web service of the app center. The title extra goes into the title bar, and the page
 * from pageUrl loads with JavaScript on. Subclasses override pageUrl to change the address, and
 * the back button finishes the page.
 */
package com.belsario.webmodule.view;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.belsario.AppBaseActivity;
import com.belsario.R;

/**
 * A web service of the app center: its title (extra "title") over the page at extra "url".
 */
public class WebModuleOaActivity extends AppBaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_module_page);
		((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
		findViewById(R.id.b_back).setOnClickListener(this);
		WebView webView = (WebView) findViewById(R.id.web_module_content);
		webView.getSettings().setJavaScriptEnabled(true);
		// Links open in this view, not in a browser.
		webView.setWebViewClient(new WebViewClient());
		// pageUrl is called only after the view is set up, so an override sees a fully built page
		// and its intent.
		webView.loadUrl(pageUrl());
	}

	protected String pageUrl() {
		return getIntent().getStringExtra("url");
	}

	public void onClick(View v) {
		backView();
	}
}
