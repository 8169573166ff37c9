/*
 * Listener for the OK button of VerifyHandler's disconnect dialog. On click it closes the send-way
 * dialog and the OTP error dialog, each only if it exists.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class DismissDialogsListener implements DialogInterface.OnClickListener
{
	final VerifyHandler handler;

	DismissDialogsListener(VerifyHandler handler)
	{
		this.handler = handler;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		// The two dialog fields are checked separately because either may be null when that dialog
		// was never built.
		if (this.handler.activity.sendWayDialog != null) {
			this.handler.activity.sendWayDialog.dismiss();
		}
		if (this.handler.activity.otpErrorDialog != null)
			this.handler.activity.otpErrorDialog.dismiss();
	}
}
