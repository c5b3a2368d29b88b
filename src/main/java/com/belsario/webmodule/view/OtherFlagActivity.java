/*
 * A web service page that appends the procode extra to the URL of its parent page.
 */
package com.belsario.webmodule.view;

import android.net.Uri;

/**
 * A web service with the other flag: its page is told the product code (extra "procode").
 */
public class OtherFlagActivity extends WebModuleOaActivity {

	@Override
	protected String pageUrl() {
		String url = super.pageUrl();
		// The separator depends on whether the URL already has a query: a?x=1 becomes
		// a?x=1&procode=P. Uri.encode escapes reserved characters in the code.
		return url + (url.contains("?") ? "&" : "?") + "procode=" + Uri.encode(getIntent().getStringExtra("procode"));
	}
}
