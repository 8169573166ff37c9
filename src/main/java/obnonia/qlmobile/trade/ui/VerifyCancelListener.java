/*
 * A click listener built around a VerifyHandler; a click acts only on that handler's activity,
 * through its sendWayDialog field and its disconnect method.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;

/**
 * Cancel path: closes the send-way dialog first, then disconnects.
 */
class VerifyCancelListener implements View.OnClickListener
{
	final VerifyHandler handler;

	VerifyCancelListener(VerifyHandler handler)
	{
		this.handler = handler;
	}

	public void onClick(View v)
	{
		this.handler.activity.sendWayDialog.dismiss();
		this.handler.activity.disconnect();
	}
}
