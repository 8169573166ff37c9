package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;
import android.os.Message;

/**
 * Posts 212 to retryHandler, which QueryMessageHandler handles as logout then finish. Nothing
 * happens if retryHandler is null.
 */
class QueryRetryListener implements DialogInterface.OnClickListener
{
	final TradeQueryActivity_Base activity;

	QueryRetryListener(TradeQueryActivity_Base activity)
	{
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		if (this.activity.retryHandler != null)
		{
			Message m = this.activity.retryHandler.obtainMessage(212, 0, 0, Integer.valueOf(0));

			this.activity.retryHandler.sendMessage(m);
		}
	}
}
