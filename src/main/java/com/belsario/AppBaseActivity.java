/*
 * Base activity for the app's pages, tracking registered pages in one static views list. Every
 * page binds the app-wide session when it is created, and removes itself from views when it is
 * destroyed. Pages join the list through addView. changeView starts another page with optional
 * extras and, when asked, closes the current one through backView.
 */
package com.belsario;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.belsario.common.init.AppInitializer;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's pages: keeps the open pages that register themselves, and moves between pages.
 */
public class AppBaseActivity extends Activity {

	/**
	 * The open pages added through addView, in the order they were added.
	 */
	protected static final List<Activity> views = new ArrayList<Activity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any page may be the first one started, so each binds the app-wide session.
		AppInitializer.getInstance(this).init();
	}

	@Override
	protected void onDestroy() {
		// Removing here keeps finished pages off the list. A page that never called addView is
		// simply not found, and the list is left as it was.
		views.remove(this);
		super.onDestroy();
	}

	public void addView(Activity activity) {
		views.add(activity);
	}

	/**
	 * Leaves the current page.
	 */
	public void backView() {
		finish();
	}

	/**
	 * Opens the page cls with the given extras; closes this page when finishCurrent is true.
	 */
	public void changeView(Class cls, Bundle extras, boolean finishCurrent) {
		Intent intent = new Intent(this, cls);
		if (extras != null) {
			intent.putExtras(extras);
		}
		startActivity(intent);
		if (finishCurrent) {
			backView();
		}
	}
}
