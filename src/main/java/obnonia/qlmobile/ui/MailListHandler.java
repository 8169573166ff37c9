/*
 * Redraws the message centre when a mail list reply arrives.
 */
package obnonia.qlmobile.ui;

import android.os.Handler;
import android.os.Message;

import obnonia.qlmobile.net.Mail_Request;

// 邮件会话的消息：邮件列表（100，0x96/10）到达后刷新消息中心
class MailListHandler extends Handler {
	final MailActivity activity;

	MailListHandler(MailActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		// Every other message and request type is ignored.
		if (msg.what == 100 && msg.arg1 == Mail_Request.MAIL_LIST)
			activity.showMessages();
	}
}
