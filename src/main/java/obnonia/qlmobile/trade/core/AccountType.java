/*
 * Parses a comma-separated configuration entry into a name, an integer value and a market, taken
 * from fields 1, 2 and 3.
 */
package obnonia.qlmobile.trade.core;

import obnonia.qlmobile.tools.DataUtil;

// 帐户类型，配置文本为 "名称,值,市场"，如 "资金账号,1,0"
public class AccountType {
	public String name;
	public int value;
	public int market;

	public AccountType(String text) {
		name = DataUtil.getField(text, 1, ',');
		value = DataUtil.getIntField(text, 2, ',');
		market = DataUtil.getIntField(text, 3, ',');
	}
}
