/*
 * Gathers eight view ids from R.id as constants of one class, each field copying the R.id value of
 * the same name.
 */
package com.belsario;

/** Aliases of the R ids that the app's pages use. */
public final class ButtonResIds {
	public static final int gv_appcenter = R.id.gv_appcenter;
	public static final int bt_jw_setting = R.id.bt_jw_setting;
	public static final int tv_lgoin_user_name = R.id.tv_lgoin_user_name;
	public static final int pageDetailProgressBar = R.id.pageDetailProgressBar;
	public static final int progressPercent = R.id.progressPercent;
	public static final int ll_page_inner_loading_detail = R.id.ll_page_inner_loading_detail;
	public static final int webViewContent = R.id.webViewContent;
	public static final int btn_build_back = R.id.btn_build_back;
}
