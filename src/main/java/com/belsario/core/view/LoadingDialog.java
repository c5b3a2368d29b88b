/*
 * A Dialog built with a given theme, such as the MyDialog style.
 */
package com.belsario.core.view;

import android.app.Dialog;
import android.content.Context;

public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
	}
}
