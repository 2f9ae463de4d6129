/*
 * String helpers for null or empty checks, phone numbers, money and time values. Times are
 * accepted as an all-digit count of seconds or as text in DATE_PATTERN; timeStampConvertString
 * turns either into epoch milliseconds, returning 0 for empty or unparseable input. The other time
 * helpers build on that result.
 */
package cn.com.ixrelia.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串格式（时间为 "yyyy-MM-dd HH:mm:ss" 或秒级时间戳）
 */
public class CcFormatStr {

	private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";
	/**
	 * One day in milliseconds, 86,400,000.
	 */
	private static final long ONE_DAY = 24L * 60 * 60 * 1000;

	public static boolean isNull(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotNull(String str) {
		return !isNull(str);
	}

	/** 手机号（11位，1开头） */
	public static boolean isMobileNumber(String mobile) {
		// Eleven digits starting with 1 and a second digit from 3 to 9; "13812345678" matches,
		// while "12812345678" does not.
		return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
	}

	/** 金额只取整数部分；空值为 "0" */
	public static String formatMoney(String money) {
		if (isNull(money)) {
			return "0";
		}
		try {
			// The cast truncates toward zero: "12.99" gives "12" and "-3.7" gives "-3"; text that
			// is not a number gives "0".
			return String.valueOf((long) Double.parseDouble(money.trim()));
		} catch (NumberFormatException e) {
			return "0";
		}
	}

	/** 138****1234 */
	public static String formatPhoneNum2(String phone) {
		if (phone == null || phone.length() < 11) {
			return phone;
		}
		// Keeps the first three characters and everything from index 7, so "13812345678" becomes
		// "138****5678".
		return phone.substring(0, 3) + "****" + phone.substring(7);
	}

	/** 从 "60秒后重新获取" 中取出秒数，没有则为 "" */
	public static String getRemainTime(String text) {
		// Returns the first run of digits found anywhere, such as "60" from "60秒后重新获取".
		Matcher m = Pattern.compile("\\d+").matcher(text == null ? "" : text);
		return m.find() ? m.group() : "";
	}

	/** 时间字符串转为毫秒 */
	public static long timeStampConvertString(String time) {
		if (isNull(time)) {
			return 0;
		}
		if (time.matches("\\d+")) {
			// All-digit input counts as seconds, so "90" becomes 90000 ms.
			return Long.parseLong(time) * 1000;
		}
		try {
			return new SimpleDateFormat(DATE_PATTERN, Locale.CHINA).parse(time).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	/** 距离结束时间的毫秒数，已过为 0 */
	public static long getTime(String endTime) {
		// Clamped at 0, so a past or unparseable end time shows as finished rather than as a
		// negative value.
		return Math.max(0, timeStampConvertString(endTime) - System.currentTimeMillis());
	}

	/** 倒计时显示 "分:秒:百分秒"；一天以上的值是时刻，显示为日期 */
	public static String getTime(long millis) {
		// Any value of a day or more is treated as a point in time rather than a remaining
		// duration.
		if (millis >= ONE_DAY) {
			return new SimpleDateFormat(DATE_PATTERN, Locale.CHINA).format(new Date(millis));
		}
		// Minutes are not wrapped at 60: 3725430 ms gives 62 minutes, 5 seconds and 43 hundredths,
		// shown as "62:05:43".
		long minutes = millis / 60000;
		long seconds = millis / 1000 % 60;
		long hundredths = millis / 10 % 100;
		return String.format(Locale.CHINA, "%02d:%02d:%02d", minutes, seconds, hundredths);
	}

	/** 揭晓时间的显示 */
	public static String getTime2(String time) {
		long millis = timeStampConvertString(time);
		// When conversion yields 0, the input is returned unchanged, so unparseable text is shown
		// as it was received.
		return millis == 0 ? time : new SimpleDateFormat(DATE_PATTERN, Locale.CHINA).format(new Date(millis));
	}
}
