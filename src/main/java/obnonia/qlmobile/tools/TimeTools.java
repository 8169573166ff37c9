/*
 * Returns the device's current local time as a yyyy-MM-dd HH:mm:ss string, building a new
 * SimpleDateFormat on each call.
 */
package obnonia.qlmobile.tools;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeTools {

	// 当前时间，形如 2024-01-31 09:30:00
	public static String currentTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
