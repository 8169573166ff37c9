/*
 * Created along with the panel, so messages run on that thread's Looper. processReply updates the
 * panel before the default Handler handling runs.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.os.Handler;
import android.os.Message;

// Hands the trade client's reports (200 to 204) to the order panel
class OrderReplyHandler extends Handler
{
	final SH_TradeBuySell_SendOrder_Base owner;

	OrderReplyHandler(SH_TradeBuySell_SendOrder_Base owner)
	{
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message message)
	{
		owner.processReply(message);
		super.handleMessage(message);
	}
}
