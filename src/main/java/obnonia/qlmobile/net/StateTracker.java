/*
 * One process-wide int shared by every caller; reset puts it back to 0.
 */
package obnonia.qlmobile.net;

// 邮件推送的请求状态，重新登录邮件服务器前清零
public class StateTracker {
	public static int state;

	public static void reset() {
		state = 0;
	}
}
