/*
 * Shows an alert with the error text the server returns during the saved-user login that
 * MainTabHost starts.
 */
package obnonia.qlmobile.ui;

import android.os.Handler;
import android.os.Message;

/**
 * 启动时行情登录的网络消息：出错（102）时提示服务器的说明
 */
class MainTabHandler extends Handler
{
	final MainTabHost host;

	MainTabHandler(MainTabHost host)
	{
		this.host = host;
	}

	public void handleMessage(Message msg)
	{
		if (msg.what == 102)
		{
			// A null payload shows as the text "null".
			AlertUtil.show(this.host, "\u63d0\u793a", String.valueOf(msg.obj));
		}
	}
}
