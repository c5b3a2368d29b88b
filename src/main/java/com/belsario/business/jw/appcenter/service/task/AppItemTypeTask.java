/*
 * Fetches one type's app list from the portal. The constructor sends type and token as parameters
 * of getAppItemTypeList through requestAsync, and the answer later arrives in parseResult. A good
 * answer is cached first, then parsed and handed to onAppListLoaded. A missing or failed answer
 * becomes a toast message.
 */
package com.belsario.business.jw.appcenter.service.task;

import android.content.Context;

import com.belsario.business.jw.appcenter.parser.AppItemTypeParser;
import com.belsario.core.common.Param;
import com.belsario.core.data.CacheManager;
import com.belsario.core.soap.SoapRequest;
import com.belsario.core.util.ErrorHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the portal for the app list of one type as soon as it is built; the answer is cached under
 * "AppItemTypeDataListConn" + type and handed to the listener.
 */
public class AppItemTypeTask extends SoapRequest {

	private final Context context;
	private final AppItemTypeListener listener;
	private final String type;

	public AppItemTypeTask(Context context, AppItemTypeListener listener, String type, String url, String token) {
		this.context = context;
		this.listener = listener;
		this.type = type;
		List paramList = new ArrayList();
		paramList.add(new Param("type", type));
		paramList.add(new Param("token", token));
		// The fields are assigned before the request starts, so parseResult can use them whenever
		// the answer comes.
		requestAsync("http://webservice.newmobile", "getAppItemTypeList", url, paramList);
	}

	@Override
	public void parseResult(String response, boolean isException) {
		// A null answer and a failure both go to showToast, with getErrorMessage choosing the
		// text. For example, a failure that carries text gives the bad-data message.
		if (response == null || isException) {
			listener.showToast(ErrorHandler.getErrorMessage(response, isException));
			return;
		}
		// The raw XML is cached, not the parsed list, so a reader of this key must parse it again.
		// It is stored even when parsing it then yields an empty list.
		CacheManager.getInstance(context).put("AppItemTypeDataListConn" + type, response);
		listener.onAppListLoaded(AppItemTypeParser.parse(response));
	}
}
