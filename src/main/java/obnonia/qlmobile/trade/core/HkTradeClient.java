/*
 * Adds nothing to TradeClient; the constructor only passes the app through.
 */
package obnonia.qlmobile.trade.core;

import obnonia.qlmobile.app.QLMobile;

/**
 * 港股交易的客户端（trade.cfg 的 market），请求与应答同 TradeClient。
 */
public class HkTradeClient extends TradeClient
{
	public HkTradeClient(QLMobile app)
	{
		super(app);
	}
}
