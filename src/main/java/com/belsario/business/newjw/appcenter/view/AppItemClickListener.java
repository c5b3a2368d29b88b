/*
 * Handles taps on the app center grid: it finds the tapped item in the category list picked by the
 * grid's Integer tag, and uses the item id as the index within that category. For APP_APPLICATION
 * items it copies code, package, address and title into the page's fields and tries to launch the
 * installed package. In every case it then passes the same tag, id and list to the page's openApp.
 */
package com.belsario.business.newjw.appcenter.view;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.AdapterView;

import com.belsario.business.jw.appcenter.model.AppItemType;
import com.belsario.core.view.LoadingDialog;
import com.belsario.StyleResIds;

import java.util.ArrayList;

class AppItemClickListener implements AdapterView.OnItemClickListener {

	/**
	 * 访问的应用所在类别
	 */
	private final ArrayList appList;

	AppItemClickListener(NewJwAppCenterPage appCenterPage, ArrayList list) {
		page = appCenterPage;
		appList = list;
	}

	@Override
	public void onItemClick(AdapterView adapterView, View view, int position, long id) {
		// Only APP_APPLICATION items set the page's launch fields. Other types clear the package,
		// so the check below launches no package from an earlier click.
		if (!((AppItemType) appList.get((Integer) adapterView.getTag())).getType((int) id).equals("APP_APPLICATION")) {
			page.packageName = null;
		} else {
			page.appCode = ((AppItemType) appList.get((Integer) adapterView.getTag())).getAppCode((int) id);
			page.packageName = ((AppItemType) appList.get((Integer) adapterView.getTag())).getPackageName((int) id);
			page.appAddress = ((AppItemType) appList.get((Integer) adapterView.getTag())).getAppAddress((int) id);
			page.appTitle = ((AppItemType) appList.get((Integer) adapterView.getTag())).getTitle((int) id);
		}
		
		// Only packageName is cleared for other types, so appCode can still hold a value from an
		// earlier click; the packageName check is what blocks the launch.
		if (page.appCode != null && page.packageName != null && !"".equals(page.appCode) && !"".equals(page.packageName)) {
			try {
				PackageManager pm = page.getPackageManager();
				Intent intent = pm.getLaunchIntentForPackage(page.packageName);
				page.startActivity(intent);
			} catch (Exception e) {

				// The dialog is created on the first failure only and then kept on the page for
				// later clicks.
				if (page.noticeDialog == null) {
					page.noticeDialog = new LoadingDialog(page, StyleResIds.MyDialog);
				}
			}
		}
	

		// openApp acts only on APP_SERVICE and WEB_SERVICE, so for an APP_APPLICATION item this
		// call starts nothing more.
		page.openApp((Integer) adapterView.getTag(), id, appList);
	}

	final NewJwAppCenterPage page;
}
