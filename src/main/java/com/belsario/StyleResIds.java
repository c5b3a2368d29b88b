/*
 * Exposes the dialog style id R.style.MyDialog as a constant under the same name.
 */
package com.belsario;

/** Aliases of the R ids that the app's pages use. */
public final class StyleResIds {
	public static final int MyDialog = R.style.MyDialog;
}
