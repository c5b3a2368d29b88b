/*
 * Holds one category of apps parsed from the portal, each app stored as a Map from attribute name
 * to text. Each getter reads one attribute of the app at the given index and turns a missing
 * attribute into an empty string. hasOtherFlag is true only for the exact value 1.
 */
package com.belsario.business.jw.appcenter.model;

import java.util.ArrayList;
import java.util.Map;

/**
 * A category of apps. Each app is a Map of its attributes (type, title, url, appCode,
 * packageName, appAddress, proCode, otherFlag), read by its index in the category.
 */
public class AppItemType {

	/**
	 * AppItemTypeParser fills this list through getAppList. The reference is fixed, but the
	 * contents are not.
	 */
	private final ArrayList appList = new ArrayList();

	public ArrayList getAppList() {
		return appList;
	}

	/**
	 * The attribute of the app at index, or "" when the app has none.
	 */
	private String value(int index, String key) {
		// An index outside the list throws IndexOutOfBoundsException. A value that is not a String
		// fails the cast on the next line.
		Object value = ((Map) appList.get(index)).get(key);
		return value == null ? "" : (String) value;
	}

	/**
	 * APP_APPLICATION, APP_SERVICE or WEB_SERVICE.
	 */
	public String getType(int index) {
		return value(index, "type");
	}

	public String getTitle(int index) {
		return value(index, "title");
	}

	public String getUrl(int index) {
		return value(index, "url");
	}

	public String getAppCode(int index) {
		return value(index, "appCode");
	}

	public String getPackageName(int index) {
		return value(index, "packageName");
	}

	public String getAppAddress(int index) {
		return value(index, "appAddress");
	}

	public String getProCode(int index) {
		return value(index, "proCode");
	}

	public boolean hasOtherFlag(int index) {
		// Comparing against the literal avoids a null check, and any other value, such as "0" or
		// "", gives false.
		return "1".equals(value(index, "otherFlag"));
	}
}
