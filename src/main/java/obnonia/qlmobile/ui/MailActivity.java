/*
 * Lists the message centre entries held by the app, one line per entry. It registers itself and
 * its MailListHandler with the app, so arriving mail lists redraw it. The list request is
 * broadcast once per activity until reset clears the flag.
 */
package obnonia.qlmobile.ui;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.model.StockItem;

// 消息中心；重新登录消息服务时清空并重新请求消息列表
public class MailActivity extends ListActivity {
	public boolean mailListRequested;
	QLMobile app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (QLMobile) getApplication();
		// onDestroy clears this reference again.
		app.mail_info = this;
		// Mail list replies are routed to MailListHandler, which calls showMessages.
		app.setMailHandler(new MailListHandler(this));
		showMessages();
	}

	// 登录后才打开的消息页：登录时未请求过邮件列表，显示时请求一次
	@Override
	protected void onResume() {
		super.onResume();
		// The flag is set before broadcasting, so later resumes do not ask again. After reset, the
		// next onResume requests the list again.
		if (!mailListRequested) {
			mailListRequested = true;
			app.getApplicationContext().sendBroadcast(new Intent("qlmobile.pushRequestMailList"));
		}
	}

	// 消息列表每条一行：标题与内容（字段 5、6）
	void showMessages() {
		ArrayList<String> rows = new ArrayList<>();
		// Built from the app's current list each time, so a call after new mail arrives shows the
		// updated entries.
		for (Object o : app.getMessageList()) {
			StockItem item = (StockItem) o;
			rows.add(item.fields.get(5) + " " + item.fields.get(6));
		}
		setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
	}

	public void reset() {
		// Lets the next onResume broadcast the list request again.
		mailListRequested = false;
	}

	@Override
	protected void onDestroy() {
		app.mail_info = null;
		super.onDestroy();
	}
}
