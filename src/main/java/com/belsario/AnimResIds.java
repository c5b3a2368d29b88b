/*
 * Holds the two animation ids from R.anim as constants, each under the name of the R.anim field it
 * copies.
 */
package com.belsario;

/** Aliases of the R ids that the app's pages use. */
public final class AnimResIds {
	public static final int push_left_in = R.anim.push_left_in;
	public static final int push_left_out = R.anim.push_left_out;
}
