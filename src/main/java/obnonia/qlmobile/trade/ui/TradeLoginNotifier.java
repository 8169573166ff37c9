package obnonia.qlmobile.trade.ui;

import android.content.Context;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.tools.AppLog;

/**
 * 交易登录完成的通知：交易屏幕已打开，记下营业部，交易管理与会话状态转为已登录。
 */
class TradeLoginNotifier
{
	private static TradeLoginNotifier instance;
	final QLMobile app;

	private TradeLoginNotifier(QLMobile app)
	{
		this.app = app;
	}

	static synchronized TradeLoginNotifier getInstance(QLMobile app, Context context)
	{
		if (instance == null || instance.app != app)
		{
			instance = new TradeLoginNotifier(app);
		}
		return instance;
	}

	// relogin 为 true 表示断线后的重新登录
	void notifyLogin(Context context, String account, String customerNo, String branchNo, String orgCode, String address, int port, boolean relogin)
	{
		AppLog.info("TradeLoginNotifier", "login " + account + " (" + customerNo + ", " + branchNo + ", " + orgCode + ") at " + address + ":" + port
				+ (relogin ? " again" : ""));
		app.tradeBranchCode = branchNo;
		app.tradeManager.login();
		app.sessionState.status = 1;
	}
}
