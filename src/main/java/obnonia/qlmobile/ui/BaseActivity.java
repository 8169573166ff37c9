/*
 * Base activity for the trade screens. onCreate sets app and the dialog context, so subclasses
 * must call super.onCreate before using either. It keeps at most one progress dialog and gives
 * subclasses the onResponse hook that BaseActivityHandler calls with each trade reply.
 */
package obnonia.qlmobile.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.protocol.ResponsePacket;

// 交易屏幕的基类：应用对象、进度框，BaseActivityHandler 把交易应答交给 onResponse
public class BaseActivity extends Activity {
	public QLMobile app;
	// 嵌在标签页中的屏幕用宿主作对话框的上下文
	public Context context;
	ProgressDialog progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (QLMobile) getApplication();
		context = getParent() == null ? this : getParent();
	}

	public void showProgress() {
		// Closes any earlier progress dialog first, so only one is ever open.
		hideProgress();
		// No title, indeterminate, and cancelable by the back key.
		progress = ProgressDialog.show(context, null, "\u8bf7\u7a0d\u5019...", true, true);
	}

	public void hideProgress() {
		if (progress != null) {
			progress.dismiss();
			progress = null;
		}
	}

	// 功能号 function 的应答包（消息 200），由子类读取
	public void onResponse(int function, ResponsePacket packet) {
	}

	@Override
	protected void onDestroy() {
		// The progress dialog is dismissed before the window goes away.
		hideProgress();
		super.onDestroy();
	}
}
