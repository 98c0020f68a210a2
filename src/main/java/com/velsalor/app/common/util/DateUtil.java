/*
 * Formats the current time as year-month-day and 24-hour hour:minute, using a new formatter on
 * each call, Locale.CHINA and the default time zone.
 */
package com.velsalor.app.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtil {

	/**
	 * 当前时间, 格式 yyyy-MM-dd HH:mm
	 */
	public static String getCurrentDate() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
	}
}
