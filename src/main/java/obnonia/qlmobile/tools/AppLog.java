/*
 * Thin static wrappers over android.util.Log, offering short and long method names for the same
 * levels.
 */
package obnonia.qlmobile.tools;

import android.util.Log;

// 日志输出，两种写法都转到 android.util.Log
public class AppLog {
	private static final String TAG = "qlmobile";

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void w(String tag, String msg) {
		Log.w(tag, msg);
	}

	/**
	 * This is the only overload that uses the fixed TAG; every other method logs under the
	 * caller's tag.
	 */
	public static void debug(String msg) {
		Log.d(TAG, msg);
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void info(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void warn(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void error(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void verbose(String tag, String msg) {
		Log.v(tag, msg);
	}
}
