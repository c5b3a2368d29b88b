/*
 * Maps an index in the app list to the page class that serves it. Indexes 0, 1 and 2 have fixed
 * pages. Every other index, including negative ones, falls back to BuildPage.
 */
package com.belsario.business.mh.appcenter.model;

import com.belsario.book.view.BookCardActivity;
import com.belsario.business.individual.zjjt.view.BuildPage;
import com.belsario.business.individual.zjjt.view.BuildPage1;
import com.belsario.business.newjw.appcenter.view.JSCall;

/**
 * The app's own service pages, by the index of their item in the app list.
 */
public class AppServiceMapping {

	public static Class getActivityClass(int index) {
		switch (index) {
		case 0:
			return BookCardActivity.class;
		case 1:
			return JSCall.class;
		case 2:
			return BuildPage1.class;
		default:
			// 建设中的服务
			return BuildPage.class;
		}
	}
}
