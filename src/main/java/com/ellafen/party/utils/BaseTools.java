package com.ellafen.party.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class BaseTools {

	/** 屏幕宽度（像素） */
	public static int getWindowsWidth(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	/**
	 * Cuts the text to length characters and adds the suffix; null gives "", shorter text stays
	 * whole.
	 */
	public static String getSubString(String str, int length, String suffix) {
		if (str == null) {
			return "";
		}
		// Length counts chars, and the suffix is added beyond it: ("abcdef", 4, "...") gives
		// "abcd...".
		return str.length() > length ? str.substring(0, length) + suffix : str;
	}

	/**
	 * "今天" for today's date, "昨天" for yesterday's, else the date as yyyy-MM-dd; text that is not
	 * a date comes back as it is, null as "".
	 */
	public static String getStandardDate(String publishDate) {
		// Fewer than 10 chars cannot hold yyyy-MM-dd, so such text is returned unchanged.
		if (publishDate == null || publishDate.length() < 10) {
			return publishDate == null ? "" : publishDate;
		}
		// Only the first 10 chars are compared, so any time after the date is dropped.
		String day = publishDate.substring(0, 10);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		try {
			// Strict parsing rejects impossible values such as month 13 instead of rolling them
			// over.
			format.setLenient(false);
			format.parse(day);
		} catch (ParseException e) {
			return publishDate;
		}
		Calendar calendar = Calendar.getInstance();
		if (day.equals(format.format(calendar.getTime()))) {
			return "今天";
		}
		// Calendar handles month and year boundaries when stepping back one day.
		calendar.add(Calendar.DAY_OF_MONTH, -1);
		if (day.equals(format.format(calendar.getTime()))) {
			return "昨天";
		}
		return day;
	}
}
