/*
 * Account and password pair; both are empty strings until assigned.
 */
package obnonia.qlmobile.trade.data;

// 组合帐户模式下可选的一组登录帐号与密码
public class GroupAccount {
	public String account = "";
	public String password = "";
}
