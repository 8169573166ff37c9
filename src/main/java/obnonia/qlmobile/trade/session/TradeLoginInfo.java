/*
 * Plain holder of the login fields. TradeSessionManager.getLoginInfo fills the app's shared
 * instance of it.
 */
package obnonia.qlmobile.trade.session;

// 连上交易服务器后登录所用的帐号、帐户类型、营业部、登录方式（帐户属性）与客户端标识
public class TradeLoginInfo {
	public String account = "";
	public int accountType;
	public String branchId = "";
	public int loginMode;
	public String clientInfo = "";
}
