/*
 * Adds nothing to TradeClient; the constructor only passes the app through.
 */
package obnonia.qlmobile.trade.core;

import obnonia.qlmobile.app.QLMobile;

/**
 * 沪深交易的客户端（trade.cfg 的 market），请求与应答同 TradeClient。
 */
public class ShTradeClient extends TradeClient
{
	public ShTradeClient(QLMobile app)
	{
		super(app);
	}
}
