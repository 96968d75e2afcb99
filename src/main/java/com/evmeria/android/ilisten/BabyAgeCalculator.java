/*
 * Converts a birth date into a signed month count relative to now and formats that count as a
 * readable age label, with a special label for a birth date still in the future.
 */
package com.evmeria.android.ilisten;

import java.util.Calendar;

public final class BabyAgeCalculator {

	/**
	 * 计算从birthCalendar到现在的月数，birthCalendar在将来时返回负数
	 * 
	 * @param birthCalendar
	 */
	public static final int getAgeInMonths(Calendar birthCalendar) {
		int months = 0;
		final Calendar rightNow = Calendar.getInstance();
		
		final Calendar tmp = Calendar.getInstance();
		tmp.setTime(birthCalendar.getTime());
		
		final int compare = rightNow.compareTo(tmp);
		if (compare == 0) { // 日历相同
			months = 0;
		} else {
			if (rightNow.after(tmp)) { // rightNow在tmp的后面
				// Now is shifted back by the birth day-of-month and the zero-based birth month,
				// then months = year difference × 12 + shifted month + 1. Example: birth at month
				// index 2, day 15; now one year later at month index 4, day 20. Now shifts to
				// month index 2, giving 12 + 2 + 1 = 15.
				rightNow.add(Calendar.DATE, -tmp.get(Calendar.DATE));
				rightNow.add(Calendar.MONTH, -tmp.get(Calendar.MONTH));
				
				final int ret = (rightNow.get(Calendar.YEAR) - tmp.get(Calendar.YEAR)) * 12 + rightNow.get(Calendar.MONTH) + 1;
				months = Math.abs(ret);
			} else if (rightNow.before(tmp)) { // rightNow在tmp的前面
				// The mirror case shifts the future birth date by now's day and month, and the
				// result is made negative.
				tmp.add(Calendar.DATE, -rightNow.get(Calendar.DATE));
				tmp.add(Calendar.MONTH, -rightNow.get(Calendar.MONTH));
				
				final int ret = (tmp.get(Calendar.YEAR) - rightNow.get(Calendar.YEAR)) * 12 + tmp.get(Calendar.MONTH) + 1;
				months = -ret;
			}
		}

		return months;
	}
	
	public static String formatAge(final int months) {
		
		// Any negative count returns the fixed due-date label. A count of 0 is shown as 1 month.
		// For example, 14 gives 1岁2个月 and 24 gives 2岁.
		if (months < 0) {
			return "预产期";
		}
		
		String str = "";
		
		int remonethsBaby = months;
		
		if (months == 0) {
			remonethsBaby = 1;
		}
		
		int year = remonethsBaby / 12;
		str += year == 0 ? "" : (year + "岁");
		
		int month = remonethsBaby % 12;
		str += month == 0 ? "" : (month + "个月");
		
		return str;
	}
	
}
