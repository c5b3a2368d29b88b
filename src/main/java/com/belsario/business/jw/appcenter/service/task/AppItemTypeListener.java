/*
 * Receives the outcome of an app-list fetch: either the parsed categories, or a message to show
 * the user.
 */
package com.belsario.business.jw.appcenter.service.task;

import java.util.ArrayList;

public interface AppItemTypeListener {

	/**
	 * The portal's app list, a list of AppItemType.
	 */
	void onAppListLoaded(ArrayList list);

	void showToast(String msg);
}
