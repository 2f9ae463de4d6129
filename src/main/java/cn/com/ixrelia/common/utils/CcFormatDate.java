/*
 * Returns the current Unix time in whole seconds as a decimal string, dropping the milliseconds.
 */
package cn.com.ixrelia.common.utils;

/**
 * 日期格式
 */
public class CcFormatDate {

	/** 当前时间戳（秒） */
	public static String gettimestamp() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}
}
