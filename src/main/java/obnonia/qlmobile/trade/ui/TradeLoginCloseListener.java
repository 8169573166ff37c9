/*
 * Dialog button listener that disconnects the app's trade client on click. Nothing happens when no
 * trade client exists.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class TradeLoginCloseListener implements DialogInterface.OnClickListener
{
	final TradeLoginActivity activity;

	TradeLoginCloseListener(TradeLoginActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		if (this.activity.app.tradeClient != null) {
			this.activity.app.tradeClient.disconnect();
		}
	}
}
