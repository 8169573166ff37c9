/*
 * Listener given to the send-way dialog's negative button when the dialog is built; VerifyHandler
 * replaces it with SubmitCodeListener once the dialog is shown.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class SendWayNegativeListener implements DialogInterface.OnClickListener
{
	final VerifyHandler handler;

	SendWayNegativeListener(VerifyHandler handler)
	{
		this.handler = handler;
	}

	public void onClick(DialogInterface dialog, int which)
	{
	}
}
