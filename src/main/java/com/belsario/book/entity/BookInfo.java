/*
 * Models one loan as public fields that the parser fills, with the state starting at ZC. refresh
 * recomputes the state by counting whole days from today to endDate.
 */
package com.belsario.book.entity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One borrowed book: its name, the dates it was lent and is due (yyyy-MM-dd), and its state.
 */
public class BookInfo {

	/**
	 * A book due within this many days from today is about to be due.
	 */
	static final int DUE_SOON_DAYS = 3;

	/**
	 * Milliseconds in one day, used to turn a difference between two dates into days.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;

	public String bookName;
	public String startDate;
	public String endDate;
	public BookState state = BookState.ZC;

	/**
	 * Works the state out from the due date against today; a missing or unreadable due date
	 * leaves it as it is.
	 */
	public void refresh() {
		if (endDate == null || endDate.equals("")) {
			return;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		try {
			// Formatting and then re-parsing today drops the time of day. Both dates are then
			// midnights, so their difference is close to whole days.
			Date today = format.parse(format.format(new Date()));
			// Rounding absorbs an hour gained or lost to daylight saving. For example, a book due
			// tomorrow gives 1.
			long days = Math.round((format.parse(endDate).getTime() - today.getTime()) / (double) DAY);
			// Below 0 gives CQWH and 0 to 3 gives JJDQ. For example, 4 days left gives ZC.
			state = days < 0 ? BookState.CQWH : days <= DUE_SOON_DAYS ? BookState.JJDQ : BookState.ZC;
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
}
