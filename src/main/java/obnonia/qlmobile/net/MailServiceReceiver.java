/*
 * Routes the three action strings to MailService and ignores any other action. The userChanged
 * intent is passed on whole, so it must carry the mUser and mPassWord extras that login reads.
 */
package obnonia.qlmobile.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The broadcasts the app sends to MailService: stop, log in again as another user, fetch the mail list.
 */
class MailServiceReceiver extends BroadcastReceiver {
	final MailService service;

	MailServiceReceiver(MailService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("numberServiceForcedStop".equals(action))
			service.stopSelf();
		else if ("obnonia.qlmobile.userChanged".equals(action))
			service.login(intent);
		else if ("qlmobile.pushRequestMailList".equals(action))
			service.requestMailList();
	}
}
