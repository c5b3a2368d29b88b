/*
 * Adapts one category's app list for a grid, with each cell a centred TextView showing the same
 * app icon above the app's title. Cells are reused through convertView, so only the title changes
 * on each bind.
 */
package com.belsario.business.jw.appcenter.view.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belsario.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * The app grid: each app of a category as its icon over its title.
 */
public class AppGridAdapter extends BaseAdapter {

	private final Context context;
	private final ArrayList appList;

	public AppGridAdapter(Context context, ArrayList appList) {
		this.context = context;
		this.appList = appList;
	}

	public int getCount() {
		return appList.size();
	}

	public Object getItem(int position) {
		return appList.get(position);
	}

	/**
	 * The position, which the click listener takes as the app's index in its category.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast holds because this adapter only ever builds TextView cells.
		TextView view = (TextView) convertView;
		if (view == null) {
			view = new TextView(context);
			view.setGravity(Gravity.CENTER);
			// The icon is set once, when a cell is created, because it is the same for every app.
			view.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.app_icon, 0, 0);
		}
		// An app without a title attribute gives null, which the TextView shows as empty text.
		view.setText((String) ((Map) appList.get(position)).get("title"));
		return view;
	}
}
