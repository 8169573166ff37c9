/*
 * Two strings for user and password, both starting as empty text rather than null.
 */
package obnonia.qlmobile.model;

// profile.txt 中保存的登录帐号与密码
public class LoginProfile {
	public String user = "";
	public String password = "";
}
