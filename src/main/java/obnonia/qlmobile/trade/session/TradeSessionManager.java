/*
 * Holds the trade user and password in static fields and builds login data from the app's current
 * spinner selections. getLoginInfo writes into the app's own TradeLoginInfo and returns that same
 * object, so every caller shares one instance.
 */
package obnonia.qlmobile.trade.session;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.trade.data.LoginParams;

// 交易登录的帐号与密码，以及由登录界面所选的属性、类型、安全方式得出的登录参数
public class TradeSessionManager {
	/**
	 * Static fields, so these values are shared by all callers for the life of the process until
	 * setCredentials replaces them.
	 */
	public static String user = "";
	public static String password = "";

	public static void setCredentials(String user, String password) {
		TradeSessionManager.user = user;
		TradeSessionManager.password = password;
	}

	public static LoginParams getLoginParams(QLMobile app) {
		LoginParams params = new LoginParams();
		params.att = app.accountAttribute.value;
		params.type = app.accountType.value;
		params.market = app.accountType.market;
		// With no security mode chosen, the security type is sent as 0.
		params.safeType = app.safeType == null ? 0 : app.safeType.value;
		return params;
	}

	public static TradeLoginInfo getLoginInfo(QLMobile app) {
		TradeLoginInfo info = app.tradeLoginInfo;
		info.account = user;
		info.accountType = app.accountType.value;
		info.branchId = app.tradeBranchCode;
		// loginMode takes the account attribute value, which is the same value getLoginParams
		// sends as att.
		info.loginMode = app.accountAttribute.value;
		info.clientInfo = app.Appinfo.deviceToken;
		return info;
	}
}
