package obnonia.qlmobile.ui;

import android.app.Activity;

// 消息中心；重新登录消息服务时清空并重新请求消息列表
public class MailActivity extends Activity {
	public boolean mailListRequested;

	public void reset() {
		mailListRequested = false;
	}
}
