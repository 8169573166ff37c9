/*
 * Negative button of the login screen's exit prompt. It only dismisses the dialog.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

/**
 * Cancel of the exit prompt: closes the prompt and stays.
 */
class ExitCancelListener implements DialogInterface.OnClickListener
{
	final TradeLoginActivity activity;

	ExitCancelListener(TradeLoginActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
