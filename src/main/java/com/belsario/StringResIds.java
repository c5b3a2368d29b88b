/*
 * Exposes ten string ids from R.string as constants of one class, each under the name of the
 * R.string field it copies. Callers can then refer to all the strings they need through this class
 * alone.
 */
package com.belsario;

/** Aliases of the R ids that the app's pages use. */
public final class StringResIds {
	public static final int str_prompt_goodmorning = R.string.str_prompt_goodmorning;
	public static final int str_prompt_goodafternoon = R.string.str_prompt_goodafternoon;
	public static final int str_prompt_goodevening = R.string.str_prompt_goodevening;
	public static final int str_prompt_teacher = R.string.str_prompt_teacher;
	public static final int str_prompt_student = R.string.str_prompt_student;
	public static final int msg_againBackWord = R.string.msg_againBackWord;
	public static final int app_name = R.string.app_name;
	public static final int msg_loadWord = R.string.msg_loadWord;
	public static final int str_prompt_progress = R.string.str_prompt_progress;
	public static final int str_tv_get_data_err_text = R.string.str_tv_get_data_err_text;
}
