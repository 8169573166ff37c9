/*
 * Shared mutable state for one trading session: credentials, branch and server fields plus a login
 * flag. login only sets the flag, while logout clears it and blanks both passwords but keeps the
 * account and other fields.
 */
package obnonia.qlmobile.trade.core;

// 当前交易帐号、登录应答中的帐户信息与登录状态
public class TradeManager {
	public String account = "";
	public String password = "";
	public String tradePassword = "";
	public String customerNo = "";
	public String branchNo = "";
	public String orgCode = "";
	public String serverAddress = "";
	public int serverPort;
	public String settingNotice = "";
	public int needSetting;
	public int passwordCommitMode;
	public boolean loggedIn;

	public void login() {
		loggedIn = true;
	}

	public void logout() {
		loggedIn = false;
		password = "";
		tradePassword = "";
	}
}
