/*
 * Shows simple alerts with a title, a message and one closing button. The last dialog is kept in a
 * static field so that isShowing and dismiss can act on it.
 */
package obnonia.qlmobile.ui;

import android.app.AlertDialog;
import android.content.Context;

// 带一个确定按钮的提示框；记住最后显示的一个，以便查询与关闭
public class AlertUtil {
	private static AlertDialog dialog;

	public static void show(Context context, String title, String message) {
		// A button with a null listener just closes the dialog. A dialog shown earlier is not
		// dismissed; it stays open but is no longer tracked here.
		dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton("\u786e\u5b9a", null).create();
		dialog.show();
	}

	/**
	 * Same as show.
	 */
	public static void showAlert(Context context, String title, String message) {
		show(context, title, message);
	}

	public static boolean isShowing() {
		return dialog != null && dialog.isShowing();
	}

	public static void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
			// The reference is dropped, so isShowing returns false until the next show.
			dialog = null;
		}
	}
}
