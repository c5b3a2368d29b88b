/*
 * Callback pair through which a book-list fetch reports either its books or an error message.
 */
package com.belsario.book.service;

import java.util.List;

public interface BookInfoListener {

	/**
	 * The borrowed books, a List of BookInfo.
	 */
	void bookInfoResponse(List bookInfoList);

	void bookInfoErr(String err);
}
