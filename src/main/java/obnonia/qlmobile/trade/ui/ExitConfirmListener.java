/*
 * Positive button of the login screen's exit prompt. It disconnects first, then finishes the
 * hosting screen.
 */
package obnonia.qlmobile.trade.ui;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * OK of the exit prompt: closes the trade connection and ends the screen that hosts the login.
 */
class ExitConfirmListener implements DialogInterface.OnClickListener
{
	final TradeLoginActivity activity;

	ExitConfirmListener(TradeLoginActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		this.activity.disconnect();
		// When the login runs inside a host such as a tab, finishing the parent closes the whole
		// host. Otherwise the login activity finishes itself.
		Activity parent = this.activity.getParent();
		(parent != null ? parent : this.activity).finish();
	}
}
