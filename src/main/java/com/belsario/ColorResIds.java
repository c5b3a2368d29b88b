/*
 * Exposes R.color.color_common_bg as a constant under the same name.
 */
package com.belsario;

/** Aliases of the R ids that the app's pages use. */
public final class ColorResIds {
	public static final int color_common_bg = R.color.color_common_bg;
}
