/*
 * Adds goBack, which leaves the page through backView, to the app's base page.
 */
package com.belsario.business.individual.zjjt.controller;

import com.belsario.AppBaseActivity;

/**
 * 建设中页面逻辑
 */
public class BuildFun extends AppBaseActivity {

	/**
	 * Leaves the page.
	 */
	public void goBack() {
		backView();
	}
}
