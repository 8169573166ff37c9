/*
 * On confirm, shows the notice or settings when sessionState.status is 1. Otherwise it opens a new
 * connection, sets the login flags and starts a login.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class TradeLoginConfirmListener implements DialogInterface.OnClickListener
{
	final TradeLoginActivity activity;

	TradeLoginConfirmListener(TradeLoginActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		if (this.activity.app.sessionState.status == 1) {
			this.activity.showNoticeOrSettings();
		} else {
			// The login handler is attached before connect, so replies on this connection are
			// delivered to TradeLoginHandler.
			this.activity.app.tradeClient.setHandler(this.activity.loginHandler);
			this.activity.app.tradeClient.connect();

			this.activity.app.directLogin = true;
			this.activity.app.reconnectPending = true;
			this.activity.app.tradeManager.login();
		}
	}
}
