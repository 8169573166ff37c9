/*
 * Inserts grouping commas into the integer part only, keeping any leading minus sign and fraction
 * unchanged.
 */
package obnonia.qlmobile.tools;

// 数量加千分位逗号，如 "1234567" 显示为 "1,234,567"；非数字原样返回
public class AmountFormat {

	public static String formatAmount(String amount) {
		if (amount == null || !amount.matches("-?\\d+(\\.\\d*)?")) {
			return amount;
		}
		int start = amount.startsWith("-") ? 1 : 0;
		int dot = amount.indexOf('.');
		int end = dot < 0 ? amount.length() : dot;
		StringBuilder sb = new StringBuilder(amount.substring(end));
		// Groups of three are prepended from the end of the integer part. For "-1234.5": start is
		// 1 and end is 5, then "234" is added with a comma, then "1", producing "-1,234.5".
		for (int i = end; i > start; i -= 3) {
			sb.insert(0, amount.substring(Math.max(start, i - 3), i));
			if (i - 3 > start) {
				sb.insert(0, ',');
			}
		}
		return amount.substring(0, start) + sb;
	}
}
