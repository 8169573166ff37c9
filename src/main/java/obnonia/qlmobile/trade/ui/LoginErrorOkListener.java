/*
 * OK-button listener for the popup TradeLoginHandler shows when a login reply arrives with arg1
 * 207.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class LoginErrorOkListener implements DialogInterface.OnClickListener
{
	final TradeLoginHandler handler;

	LoginErrorOkListener(TradeLoginHandler handler)
	{
		this.handler = handler;
	}

	public void onClick(DialogInterface dialog, int which)
	{
	}
}
