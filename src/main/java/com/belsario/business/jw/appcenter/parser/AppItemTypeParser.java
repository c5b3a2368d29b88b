/*
 * Converts the portal's app-list XML into AppItemType categories. Each appType child of the root
 * becomes a category, and each app child within it becomes a Map of all that app's attributes.
 * Both categories and apps keep their document order.
 */
package com.belsario.business.jw.appcenter.parser;

import com.belsario.business.jw.appcenter.model.AppItemType;
import com.belsario.core.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.dom4j.Attribute;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * Reads the portal's app list: &lt;appTypes&gt;&lt;appType&gt;&lt;app type="…" title="…" …/&gt;…
 */
public class AppItemTypeParser {

	/**
	 * A list of AppItemType; malformed text gives an empty list.
	 */
	public static ArrayList parse(String xml) {
		ArrayList types = new ArrayList();
		try {
			Iterator typeIt = DocumentHelper.parseText(xml).getRootElement().elementIterator("appType");
			while (typeIt.hasNext()) {
				AppItemType type = new AppItemType();
				Iterator appIt = ((Element) typeIt.next()).elementIterator("app");
				while (appIt.hasNext()) {
					Map app = new HashMap();
					// Every attribute is copied, including ones the getters never ask for, and all
					// values stay strings.
					for (Object attribute : ((Element) appIt.next()).attributes()) {
						app.put(((Attribute) attribute).getName(), ((Attribute) attribute).getValue());
					}
					type.getAppList().add(app);
				}
				types.add(type);
			}
		} catch (DocumentException e) {
			// Malformed text only reaches the debug log. The caller then gets an empty list, not
			// an exception.
			LogUtil.log("AppItemTypeParser", e.toString());
			types.clear();
		}
		return types;
	}
}
