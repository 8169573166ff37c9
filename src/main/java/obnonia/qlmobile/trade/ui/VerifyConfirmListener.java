package obnonia.qlmobile.trade.ui;

import android.view.View;

/**
 * Cancel path: closes the send-way dialog first, then disconnects.
 */
class VerifyConfirmListener implements View.OnClickListener
{
	final VerifyHandler handler;

	VerifyConfirmListener(VerifyHandler handler)
	{
		this.handler = handler;
	}

	public void onClick(View v)
	{
		this.handler.activity.settingsDialog.dismiss();
		this.handler.activity.disconnect();
	}
}
