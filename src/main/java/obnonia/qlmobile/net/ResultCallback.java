/*
 * Holds a final reference to one session object, and only code in this package can create one.
 */
package obnonia.qlmobile.net;

// 行情登录后交给启动器（AppInitializer）的回调：记着发起登录的会话
public class ResultCallback {
	final global_net_class owner;

	ResultCallback(global_net_class owner) {
		this.owner = owner;
	}
}
