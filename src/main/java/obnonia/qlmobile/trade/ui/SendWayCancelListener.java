/*
 * Listener given to the send-way dialog's positive button when the dialog is built; VerifyHandler
 * replaces that button's click handling once the dialog is shown.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class SendWayCancelListener implements DialogInterface.OnClickListener
{
	final VerifyHandler handler;

	SendWayCancelListener(VerifyHandler handler)
	{
		this.handler = handler;
	}

	public void onClick(DialogInterface dialog, int which)
	{
	}
}
