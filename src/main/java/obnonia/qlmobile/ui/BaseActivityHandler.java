/*
 * Runs on the thread where it is created and turns trade client messages into screen actions.
 * Replies go to the screen's onResponse; errors, lock, timeout and disconnect each close the
 * progress dialog and show an alert.
 */
package obnonia.qlmobile.ui;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import obnonia.qlmobile.protocol.ResponsePacket;
import obnonia.qlmobile.zhaoyin.hk.R;

// 交易客户端的消息：200 应答交给屏幕，201 错误文本，202 锁定，203 超时，204 断开
public class BaseActivityHandler extends Handler {
	final BaseActivity base;

	public BaseActivityHandler(BaseActivity base) {
		this.base = base;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 200:
			// msg.arg1 carries the function number. Payloads that are not ResponsePacket are
			// ignored.
			if (msg.obj instanceof ResponsePacket)
				base.onResponse(msg.arg1, (ResponsePacket) msg.obj);
			break;
		case 201:
			base.hideProgress();
			// String.valueOf turns a null payload into "null", so the null check below is what
			// keeps that text off screen. Empty text closes the progress dialog without showing an
			// alert.
			String text = String.valueOf(msg.obj);
			if (msg.obj != null && text.length() > 0)
				AlertUtil.show(base.context, "\u63d0\u793a", text);
			break;
		case 202:
			notice(R.string.trade_lock_title, R.string.trade_lock_msg);
			break;
		case 203:
			notice(R.string.trade_timeout_title, R.string.trade_timeout_msg);
			break;
		case 204:
			notice(R.string.trade_disconnect_title, R.string.trade_disconnect_msg);
			break;
		}
	}

	/**
	 * These dialogs are not stored in AlertUtil, so AlertUtil.dismiss and isShowing do not see
	 * them.
	 */
	private void notice(int title, int message) {
		base.hideProgress();
		new AlertDialog.Builder(base.context).setTitle(title).setMessage(message).setPositiveButton("\u786e\u5b9a", null).create().show();
	}
}
