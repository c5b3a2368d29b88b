/*
 * Lays out a centred spinner and a message text in one row and tracks whether it is loading.
 * showText and showMessage set the text and turn the spinner on or off. stopLoading hides the
 * spinner but keeps the text. isLoading lets callers wait until a load ends.
 */
package com.belsario.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A page's loading and message area: a spinner beside a text. The page listens for taps on it
 * through setOnClickListener, to load again after a message.
 */
public class PageInnerLoadingView extends LinearLayout {

	private final ProgressBar progressBar;
	private final TextView textView;
	private boolean loading = false;

	public PageInnerLoadingView(Context context) {
		this(context, null);
	}

	public PageInnerLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		progressBar = new ProgressBar(context);
		textView = new TextView(context);
		addView(progressBar);
		addView(textView);
		// A new view starts with the spinner hidden and no text, so it shows nothing until text is
		// set.
		stopLoading();
	}

	/**
	 * Shows text; with loading true the spinner turns beside it until stopLoading. The flag is
	 * passed as false by every caller and changes nothing.
	 */
	public void showText(String text, boolean flag, boolean loading) {
		textView.setText(text);
		// The loading flag and the spinner's visibility change together, so isLoading always
		// matches what is on screen.
		this.loading = loading;
		progressBar.setVisibility(loading ? VISIBLE : GONE);
	}

	public void showMessage(String text, boolean flag, boolean loading) {
		// Behaves exactly as showText.
		showText(text, flag, loading);
	}

	public void stopLoading() {
		loading = false;
		progressBar.setVisibility(GONE);
	}

	public boolean isLoading() {
		return loading;
	}
}
