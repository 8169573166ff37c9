/*
 * On message 100, loads the next query page, but only when the app holds at least one account
 * attribute. Other messages are ignored.
 */
package obnonia.qlmobile.trade.ui;

import android.os.Handler;
import android.os.Message;

class QueryLoadHandler extends Handler
{
	final TradeQueryActivity_Base activity;

	QueryLoadHandler(TradeQueryActivity_Base activity)
	{
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			if (this.activity.app.accountAttributes.size() >= 1)
				this.activity.loadNextPage();
			break;
		}
	}
}
