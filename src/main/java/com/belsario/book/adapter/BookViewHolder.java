/*
 * Holds one book row's name, date and state-icon views, so a reused row needs no fresh view
 * lookups.
 */
package com.belsario.book.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one book row, kept in the row's tag.
 */
class BookViewHolder {
	TextView tvBookName;
	TextView tvDate;
	ImageView ivState;
}
