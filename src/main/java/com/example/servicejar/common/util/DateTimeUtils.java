/*
 * Tells whether a millisecond timestamp falls on the current calendar day, comparing year and day
 * of year in the default time zone.
 */
package com.example.servicejar.common.util;

import java.util.Calendar;

public class DateTimeUtils {

	public static boolean isToday(long millis) {
		Calendar now = Calendar.getInstance();
		Calendar then = Calendar.getInstance();
		then.setTimeInMillis(millis);
		return now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
				&& now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
	}
}
