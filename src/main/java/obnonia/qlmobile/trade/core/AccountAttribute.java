/*
 * Parses one comma-separated configuration entry into a name (field 1) and an integer value (field
 * 2).
 */
package obnonia.qlmobile.trade.core;

import obnonia.qlmobile.tools.DataUtil;

// 帐户属性，配置文本为 "名称,值"，如 "普通账号,0"
public class AccountAttribute {
	public String name;
	public int value;

	public AccountAttribute(String text) {
		name = DataUtil.getField(text, 1, ',');
		value = DataUtil.getIntField(text, 2, ',');
	}
}
