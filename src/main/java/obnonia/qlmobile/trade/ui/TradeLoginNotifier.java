/*
 * Cached notifier tied to one QLMobile object. notifyLogin logs the login details, stores the
 * branch on the app, calls tradeManager.login() and then sets the session status.
 */
package obnonia.qlmobile.trade.ui;

import android.content.Context;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.tools.AppLog;

/**
 * Notice that the trade login is done: the trade screen is open, the branch is recorded, and the trade manager and the session state turn to logged in.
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
		// A new instance replaces the cached one whenever a different app object is passed. The
		// context argument is not kept.
		if (instance == null || instance.app != app)
		{
			instance = new TradeLoginNotifier(app);
		}
		return instance;
	}

	// relogin is true for a login again after a disconnection
	void notifyLogin(Context context, String account, String customerNo, String branchNo, String orgCode, String address, int port, boolean relogin)
	{
		AppLog.info("TradeLoginNotifier", "login " + account + " (" + customerNo + ", " + branchNo + ", " + orgCode + ") at " + address + ":" + port
				+ (relogin ? " again" : ""));
		// Stored on the app, where TradeSessionManager.getLoginInfo reads it as branchId.
		app.tradeBranchCode = branchNo;
		app.tradeManager.login();
		// Set after tradeManager.login() returns, so code that checks this status sees it only
		// once the manager has been told.
		app.sessionState.status = 1;
	}
}
