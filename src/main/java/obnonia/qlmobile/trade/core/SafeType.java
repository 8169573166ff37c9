/*
 * Parses a comma-separated entry into the security method's name and its integer value.
 */
package obnonia.qlmobile.trade.core;

import obnonia.qlmobile.tools.DataUtil;

// 安全方式（动态口令登录），配置文本为 "名称,值"，如 "静态密码,1"
public class SafeType {
	public String name;
	public int value;

	public SafeType(String text) {
		name = DataUtil.getField(text, 1, ',');
		value = DataUtil.getIntField(text, 2, ',');
	}
}
