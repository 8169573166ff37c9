// Plain stand-in for the Bugly crash-report SDK: "starting" the service only logs; nothing is reported anywhere.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {

	public static void initCrashReport(Context context, String appId, boolean isDebug) {
		Log.i("CrashReport", "crash report stand-in, app id " + appId);
	}
}
