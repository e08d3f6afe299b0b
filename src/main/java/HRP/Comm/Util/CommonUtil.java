/*
 * Holds static helpers for the configured database kind, the year of a date, parsing text into
 * java.sql.Date, and reading the first value of a request parameter map.
 */
package HRP.Comm.Util;

import HRP.Comm.DotNet.Application;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * 通用工具。
 */
public final class CommonUtil {

	/** c3p0-config.properties 的 database 值（MYSQL / ORACLE），未设置时为 "" */
	public static String getDatabase() {
		Object database = Application.get("database");
		return database == null ? "" : database.toString();
	}

	public static int getYearOfDate(Date date) {
		// Calendar.getInstance uses the default time zone and locale, so the year follows the
		// server's clock settings.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar.get(Calendar.YEAR);
	}

	/**
	 * 文本转日期：yyyy-MM-dd HH:mm:ss、yyyy-MM-dd，或 Date.toString() 的格式（导出的 XML 中的写法）。
	 */
	public static java.sql.Date parse2SqlDate(String text) {
		// The patterns are tried in this order and the first that parses wins. parse may stop
		// before the end of the text, so "2020-01-02 10:00" fails the first pattern and the second
		// yields midnight of 2020-01-02.
		String[] patterns = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", "EEE MMM dd HH:mm:ss zzz yyyy" };
		for (String pattern : patterns) {
			try {
				// Locale.US lets the third pattern read English names such as Mon and Jan; a null
				// text fails with NullPointerException at trim.
				return new java.sql.Date(new SimpleDateFormat(pattern, Locale.US).parse(text.trim()).getTime());
			} catch (ParseException e) {
				// 试下一种格式
			}
		}
		throw new IllegalArgumentException("无法识别的日期：" + text);
	}

	/** 请求参数的第一个值，没有该参数时为 null */
	public static String getRequestMapParaValue(Map<String, String[]> params, String name) {
		String[] values = params.get(name);
		// A missing parameter and an empty value array both give null.
		return values == null || values.length == 0 ? null : values[0];
	}
}
