package com.melneza.toolbox.Utils;

import java.util.Calendar;

/**
 * Times here are seconds since the epoch, compared by local calendar day.
 */
public class TimeUtil {

	public static boolean checkSameDay(long secondsA, long secondsB) {
		Calendar a = calendar(secondsA);
		Calendar b = calendar(secondsB);
		return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
				&& a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
	}

	/** The start (00:00) of the day after the given time's day. */
	public static long getNextDate(long seconds) {
		Calendar c = calendar(seconds);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		c.add(Calendar.DAY_OF_MONTH, 1);
		return c.getTimeInMillis() / 1000;
	}

	private static Calendar calendar(long seconds) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(seconds * 1000);
		return c;
	}
}
