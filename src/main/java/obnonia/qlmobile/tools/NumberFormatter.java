/*
 * Static formatting helpers. Prices are integers scaled down through BigDecimal with half-up
 * rounding. Volumes are shortened with ten-thousand and hundred-million suffixes to fit a width,
 * and a fixed step table is walked to move a price by one step.
 */
package obnonia.qlmobile.tools;

import android.content.Context;
import android.graphics.Color;

import java.math.BigDecimal;
import java.math.RoundingMode;

// 价格、数量的显示格式；价格为整数，除以 scale（未给出时为 10 的 digits 次方）得实际值
public class NumberFormatter {
	// 港股价位表：价格上限与该区间的价位，单位为 0.0001 元
	private static final int[] STEP_LIMITS = { 2500, 5000, 100000, 200000, 1000000, 2000000, 5000000, 10000000, 20000000, 50000000 };
	private static final int[] STEP_SIZES = { 10, 50, 100, 200, 500, 1000, 2000, 5000, 10000, 20000, 50000 };

	private static long pow10(int digits) {
		long scale = 1;
		for (int i = 0; i < digits; i++) {
			scale *= 10;
		}
		return scale;
	}

	/**
	 * Value 12345 with digits 2 and scale 100 gives "123.45". With scale 1000 it is 12.345, which
	 * rounds half-up to "12.35".
	 */
	private static String toText(long value, int digits, long scale) {
		if (scale <= 0) {
			scale = 1;
		}
		return BigDecimal.valueOf(value).divide(BigDecimal.valueOf(scale), Math.max(digits, 0), RoundingMode.HALF_UP).toPlainString();
	}

	// 价格为 0 时改用 fallback；仍为 0 时显示 "---"
	public static String formatPrice(long price, long fallback, int digits, long scale) {
		long value = price != 0 ? price : fallback;
		return value == 0 ? "---" : toText(value, digits, scale);
	}

	public static String formatPrice(long price, long fallback, int digits) {
		return formatPrice(price, fallback, digits, pow10(digits));
	}

	// 参考价、上下限价：为 0 时也照常显示数值
	public static String formatRefPrice(long price, long fallback, int digits, long scale) {
		return toText(price != 0 ? price : fallback, digits, scale);
	}

	// 与 formatPrice 相同，但无价格时为空串
	public static String format(long price, long fallback, int digits) {
		long value = price != 0 ? price : fallback;
		return value == 0 ? "" : toText(value, digits, pow10(digits));
	}

	// 数量除以 unit 后按 digits 位小数显示；超过 maxLength 个字符时改用万、亿为单位
	public static String formatVolume(long volume, long unit, int digits, int maxLength, boolean showSign) {
		// The division truncates before formatting, so any fraction of a unit is dropped.
		long value = volume / (unit > 0 ? unit : 1);
		String text = toText(value, digits, 1);
		if (text.length() > maxLength) {
			text = shorten(value, 10000L, "\u4e07", maxLength);
		}
		if (text.length() > maxLength) {
			text = shorten(value, 100000000L, "\u4ebf", maxLength);
		}
		return showSign && value > 0 ? "+" + text : text;
	}

	private static String shorten(long value, long scale, String suffix, int maxLength) {
		int intLength = String.valueOf(value / scale).length();
		// The decimals fill what is left of maxLength after the suffix, the integer digits and the
		// point, up to 2. For example, 123456789 with maxLength 6 is too long as "123456789". Over
		// 10000 it gets 0 decimals and becomes "12346" plus the suffix, six characters.
		int decimals = Math.min(2, Math.max(0, maxLength - suffix.length() - intLength - 1));
		return toText(value, decimals, scale) + suffix;
	}

	// 高于昨收为红，低于为绿，持平或无价格为白
	public static int getPriceColor(long price, long prevClose) {
		if (price == 0 || price == prevClose) {
			return Color.WHITE;
		}
		return price > prevClose ? Color.RED : Color.GREEN;
	}

	// 按港股价位表上调或下调一个价位
	public static int stepPrice(int price, boolean up) {
		int i = 0;
		// Going up, a price equal to a limit already takes the next step; going down, it takes the
		// lower one. So 2500 up gives 2550 and 2500 down gives 2490. Past the last limit, the
		// eleventh size applies.
		while (i < STEP_LIMITS.length && (up ? price >= STEP_LIMITS[i] : price > STEP_LIMITS[i])) {
			i++;
		}
		int result = up ? price + STEP_SIZES[i] : price - STEP_SIZES[i];
		return result < 0 ? 0 : result;
	}

	public static int dipToPx(Context context, float dip) {
		// Adding 0.5 rounds to the nearest pixel before the int cast.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5F);
	}
}
