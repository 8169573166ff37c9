/*
 * Lazily creates one shared instance under the class lock. It keeps the context, auto-login flag
 * and callback handed to it, and each setter only stores its value, replacing the previous one.
 */
package obnonia.qlmobile.startup;

import android.content.Context;

import obnonia.qlmobile.net.ResultCallback;

// 启动时的初始化：保存应用上下文，行情登录后记下自动登录设置与结果回调
public class AppInitializer {
	private static AppInitializer instance;
	private Context context;
	private boolean autoLogin;
	private ResultCallback callback;

	public static synchronized AppInitializer getInstance() {
		if (instance == null) {
			instance = new AppInitializer();
		}
		return instance;
	}

	public void init(Context context) {
		this.context = context;
	}

	public void setAutoLogin(boolean autoLogin) {
		this.autoLogin = autoLogin;
	}

	public void setCallback(ResultCallback callback) {
		this.callback = callback;
	}
}
