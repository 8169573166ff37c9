/*
 * Routes query replies to TradeQueryActivity_Base by message code. Codes 200 to 204 and 210 go to
 * the matching data, error, lock, timeout, disconnect and data-change callbacks. Code 212 logs out
 * and finishes the activity.
 */
package obnonia.qlmobile.trade.ui;

import android.os.Handler;
import android.os.Message;

class QueryMessageHandler extends Handler
{
	final TradeQueryActivity_Base activity;

	QueryMessageHandler(TradeQueryActivity_Base activity)
	{
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 200:
			// A data reply whose arg1 differs from the current requestId belongs to an earlier
			// request and is dropped.
			if (msg.arg1 == this.activity.requestId)
				this.activity.onQueryData(msg);
			break;
		case 201:
			this.activity.onQueryError(msg);
			break;
		case 202:
			this.activity.onQueryLock(msg);
			break;
		case 203:
			this.activity.onQueryTimeout(msg);
			break;
		case 204:
			this.activity.onQueryDisconnect(msg);
			break;
		case 210:
			this.activity.onDataChanged(msg);
			break;
		case 212:
			this.activity.app.tradeManager.logout();
			this.activity.finish();
		}

		super.handleMessage(msg);
	}
}
