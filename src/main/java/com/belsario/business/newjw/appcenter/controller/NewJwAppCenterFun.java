/*
 * Implements double-back-press exit for the app center. isKillProcess tells whether a press comes
 * within EXIT_INTERVAL of the earlier press time passed in: a press 1500 ms later gives true, 2500
 * ms later false, and a null time always false. killProcess then finishes every registered page
 * and ends the process.
 */
package com.belsario.business.newjw.appcenter.controller;

import android.app.Activity;
import android.os.Process;

import com.belsario.AppBaseActivity;

import java.util.Date;

/**
 * 应用中心逻辑：连按两次返回键退出
 */
public class NewJwAppCenterFun extends AppBaseActivity {

	/**
	 * The second back press must come within this many milliseconds of the first.
	 */
	static final long EXIT_INTERVAL = 2000;

	public boolean isKillProcess(Date lastBackTime) {
		return lastBackTime != null && new Date().getTime() - lastBackTime.getTime() <= EXIT_INTERVAL;
	}

	/**
	 * Closes the app's pages and ends the process.
	 */
	public void killProcess() {
		for (Activity activity : views) {
			activity.finish();
		}
		views.clear();
		finish();
		Process.killProcess(Process.myPid());
	}
}
