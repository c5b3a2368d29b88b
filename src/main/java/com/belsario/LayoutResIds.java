/*
 * Exposes four layout ids from R.layout as constants, each under the name of the R.layout field it
 * copies.
 */
package com.belsario;

/** Aliases of the R ids that the app's pages use. */
public final class LayoutResIds {
	public static final int new_jw_page_appcenter = R.layout.new_jw_page_appcenter;
	public static final int jscall = R.layout.jscall;
	public static final int page_build = R.layout.page_build;
	public static final int page_build1 = R.layout.page_build1;
}
