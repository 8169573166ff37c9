/*
 * Static helpers with no shared state. They cover field extraction from delimited text, lenient
 * number parsing with fallback defaults, and zero-terminated byte-to-text conversion. They also
 * convert between millisecond times and yyyyMMdd or HHmmss integers in the default time zone.
 */
package obnonia.qlmobile.tools;

import java.nio.charset.StandardCharsets;
import java.util.Calendar;

// 字段、字节串与日期时间的工具；日期为 yyyyMMdd，时间为 HHmmss，时间戳为毫秒
public class DataUtil {

	// 取以 sep 分隔的第 index 个字段（从 1 开始），没有时返回 ""
	public static String getField(String text, int index, char sep) {
		if (text == null || index < 1) {
			return "";
		}
		int start = 0;
		// Skips index-1 separators. getField("a|b|c", 2, '|') gives "b", and an empty field
		// between two separators gives "".
		for (int i = 1; i < index; i++) {
			int pos = text.indexOf(sep, start);
			if (pos < 0) {
				return "";
			}
			start = pos + 1;
		}
		int end = text.indexOf(sep, start);
		return end < 0 ? text.substring(start) : text.substring(start, end);
	}

	public static int getIntField(String text, int index, char sep) {
		return getIntFieldOrDefault(text, index, sep, 0);
	}

	public static int getIntFieldOrDefault(String text, int index, char sep, int def) {
		return parseInt(getField(text, index, sep), def);
	}

	// 在 "key=value,key=value" 形式的文本中取 key 的值，没有时返回 ""
	public static String getValue(String text, String key, char eq, char sep) {
		if (text == null) {
			return "";
		}
		int start = 0;
		// The <= bound lets the loop visit a final empty item after a trailing separator. Keys are
		// trimmed before comparing, but the returned value is not.
		while (start <= text.length()) {
			int end = text.indexOf(sep, start);
			if (end < 0) {
				end = text.length();
			}
			String item = text.substring(start, end);
			int pos = item.indexOf(eq);
			if (pos >= 0 && item.substring(0, pos).trim().equals(key)) {
				return item.substring(pos + 1);
			}
			start = end + 1;
		}
		return "";
	}

	public static int getIntValue(String text, String key, char eq, char sep) {
		return parseInt(getValue(text, key, eq, sep), 0);
	}

	private static int parseInt(String text, int def) {
		try {
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	// 数量文本转整数，可带千分位逗号与小数部分（小数截去），无法解析时为 0
	public static int parseNumber(String text) {
		if (text == null) {
			return 0;
		}
		String plain = text.replace(",", "").trim();
		try {
			// The integer parse runs first. On failure, the double path truncates toward zero, so
			// "1,234.56" gives 1234 and "-2.7" gives -2.
			return Integer.parseInt(plain);
		} catch (NumberFormatException e) {
			try {
				return (int) Double.parseDouble(plain);
			} catch (NumberFormatException e2) {
				return 0;
			}
		}
	}

	// 从 pos 起最多 max 个字节中，到第一个 0 字节为止的长度
	public static int getStringLength(byte[] data, int pos, int max) {
		int len = 0;
		// Stops at max, at the end of the array or at a zero byte, whichever comes first.
		while (len < max && pos + len < data.length && data[pos + len] != 0) {
			len++;
		}
		return len;
	}

	public static int getTextLength(byte[] data, int pos, int max) {
		return getStringLength(data, pos, max);
	}

	// UTF-8 字节串转文本，到第一个 0 字节为止
	public static String bytesToString(byte[] data, int pos, int len) {
		return new String(data, pos, getStringLength(data, pos, len), StandardCharsets.UTF_8);
	}

	public static long getCurrentTime() {
		return System.currentTimeMillis();
	}

	public static long now() {
		return System.currentTimeMillis();
	}

	public static int getDatePart(long time) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		// Calendar months are zero-based, hence the +1.
		return c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH);
	}

	public static int getTimePart(long time) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		return c.get(Calendar.HOUR_OF_DAY) * 10000 + c.get(Calendar.MINUTE) * 100 + c.get(Calendar.SECOND);
	}

	public static int formatDate(long time) {
		return getDatePart(time);
	}

	public static int formatTime(long time) {
		return getTimePart(time);
	}

	// yyyyMMdd 与 HHmmss 合成毫秒时间戳，与 getDatePart/getTimePart 互逆（精确到秒）
	public static long toTimestamp(int date, int time) {
		Calendar c = Calendar.getInstance();
		// clear zeroes the milliseconds and other fields, so the result falls on a whole second.
		c.clear();
		// Time 93005 splits into hour 9, minute 30 and second 5. The month is shifted back by one
		// for Calendar.
		c.set(date / 10000, date / 100 % 100 - 1, date % 100, time / 10000, time / 100 % 100, time % 100);
		return c.getTimeInMillis();
	}
}
