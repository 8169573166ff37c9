/*
 * Holds one recently used trading account with optional attribute, type and market codes.
 */
package obnonia.qlmobile.common;

// 最近登录的交易帐号，可带帐户属性、类型与市场
public class RecentAccount {
	public String account;
	public int att;
	public int type;
	public int market;

	// 未保存属性与类型时均为 -1
	public RecentAccount(String account) {
		// Market is also set to -1 here, so all three codes start unset together.
		this(account, -1, -1, -1);
	}

	public RecentAccount(String account, int att, int type, int market) {
		this.account = account;
		this.att = att;
		this.type = type;
		this.market = market;
	}
}
