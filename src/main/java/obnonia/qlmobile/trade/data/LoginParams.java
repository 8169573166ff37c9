/*
 * Four int fields, all zero until set, with no checks.
 */
package obnonia.qlmobile.trade.data;

// 登录请求的帐户属性、类型、市场与安全方式
public class LoginParams {
	public int att;
	public int type;
	public int market;
	public int safeType;
}
