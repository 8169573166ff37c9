/*
 * Refreshes StockInfoActivity when its stock data arrives and shows server errors as alerts.
 */
package obnonia.qlmobile.ui;

import android.os.Handler;
import android.os.Message;

/**
 * 个股行情的网络消息：行情数据（100，0x91/13）到达后刷新控件，出错（102）时提示
 */
class StockInfoHandler extends Handler
{
	final StockInfoActivity activity;

	StockInfoHandler(StockInfoActivity activity)
	{
		this.activity = activity;
	}

	public void handleMessage(Message msg)
	{
		// Other request types with message 100 are ignored.
		if (msg.what == 100 && msg.arg1 == 13)
		{
			this.activity.updateControls();
		}
		else if (msg.what == 102)
		{
			// A null payload shows as the text "null".
			AlertUtil.show(this.activity, "\u63d0\u793a", String.valueOf(msg.obj));
		}
	}
}
