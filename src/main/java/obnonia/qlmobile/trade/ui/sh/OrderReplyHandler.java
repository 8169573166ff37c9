package obnonia.qlmobile.trade.ui.sh;

import android.os.Handler;
import android.os.Message;

// 交易客户端的报告（200 到 204）交给委托画面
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
