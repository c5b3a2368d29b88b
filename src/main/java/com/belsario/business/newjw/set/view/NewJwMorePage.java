/*
 * Shows the "more" page: sets its title from a string resource and lets the back button finish the
 * page through backView.
 */
package com.belsario.business.newjw.set.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belsario.AppBaseActivity;
import com.belsario.R;

/**
 * 更多（设置）页面
 */
public class NewJwMorePage extends AppBaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_jw_page_more);
		((TextView) findViewById(R.id.tv_title)).setText(R.string.str_more_title);
		findViewById(R.id.b_back).setOnClickListener(this);
	}

	/**
	 * Only the back button has this listener, so every click here means going back.
	 */
	public void onClick(View v) {
		backView();
	}
}
