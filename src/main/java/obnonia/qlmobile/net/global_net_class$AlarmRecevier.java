/*
 * Broadcast receiver that ignores its context and intent and only writes one info log line per
 * delivered broadcast.
 */
package obnonia.qlmobile.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import obnonia.qlmobile.tools.AppLog;

public class global_net_class$AlarmRecevier extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			AppLog.info("qlmobile", "onReceive Timer");
		}
	}
