/*
 * Formats an HHmmss integer as HH:mm, for example 93005 gives 09:30.
 */
package obnonia.qlmobile.tools;

// HHmmss 形式的时间显示为 HH:mm
public class TimeFormat {

	public static String formatTime(int time) {
		return String.format("%02d:%02d", time / 10000, time / 100 % 100);
	}
}
