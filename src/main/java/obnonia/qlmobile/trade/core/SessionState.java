/*
 * Shared login status plus the verification-code kind; needsVerify is false for an empty or "0"
 * kind.
 */
package obnonia.qlmobile.trade.core;

/**
 * 交易会话状态：status 为 1 时登录已完成、交易屏幕已打开（连接关闭时回到 0）；
 * verifyType 取自登录应答的验证码种类（字段 1959），不为 "0" 时需要验证码。
 */
public class SessionState
{
	public int status;
	public String verifyType = "0";

	public boolean needsVerify()
	{
		return verifyType.length() > 0 && !"0".equals(verifyType);
	}
}
