/*
 * Handles login-phase messages for TradeLoginActivity. Code 200 with arg1 0 continues the login
 * with stored session info and the typed user and password. Code 200 with arg1 207 decodes the
 * reply and shows its error text in one popup. Code 201 shows a text notice, and 202, 204 and 203
 * each close the login progress and show a lock, disconnect or timeout dialog.
 */
package obnonia.qlmobile.trade.ui;

import android.os.Handler;
import android.os.Message;

import obnonia.qlmobile.protocol.ResponsePacket;
import obnonia.qlmobile.trade.session.TradeLoginInfo;
import obnonia.qlmobile.trade.session.TradeSessionManager;
import obnonia.qlmobile.ui.AlertUtil;
import obnonia.qlmobile.zhaoyin.hk.R;

class TradeLoginHandler extends Handler
{
	final TradeLoginActivity activity;

	TradeLoginHandler(TradeLoginActivity activity)
	{
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 200:
			if (msg.arg1 == 0)
			{
				try {
					// The one-second sleep blocks this handler's thread before the login info is
					// read.
					Thread.sleep(1000L);
				} catch (InterruptedException ignored) {
				}
				TradeLoginInfo info = TradeSessionManager.getLoginInfo(this.activity.app);

				TradeSessionManager.setCredentials(this.activity.user, this.activity.password);

				this.activity.loginWithInfo(info.account, info.accountType, info.branchId, info.loginMode, info.clientInfo);
			}
			else if (msg.arg1 == 207)
			{
				this.activity.dismissLoginProgress();

				ResponsePacket pkt = (ResponsePacket)msg.obj;
				// decode has to run before getErrorMessage reads the packet below.
				pkt.decode();

				// A popup that is still showing is dismissed and cleared first, so only one popup
				// exists at a time.
				if ((this.activity.popupDialog != null) && (this.activity.popupDialog.isShowing())) {
					this.activity.popupDialog.dismiss();
					this.activity.popupDialog = null;
				}

				this.activity.popupDialog = new android.app.AlertDialog.Builder(this.activity.context).setMessage(pkt.getErrorMessage(60)).setPositiveButton(
						"确定", new LoginErrorOkListener(this)).create();

				this.activity.popupDialog.show();
			}
			break;
		case 201:
			this.activity.dismissLoginProgress();

			String message = (String)msg.obj;
			// msg.obj must be a non-null String. An empty message only closes the progress and
			// shows no notice.
			if (message.length() > 0) {
				AlertUtil.show(this.activity.context, "提示", message);
			}
			break;
		case 202:
			showLockDialog();
			break;
		case 204:
			showDisconnectDialog();
			break;
		case 203:
			showTimeoutDialog();
		}

		super.handleMessage(msg);
	}

	private void showDisconnectDialog()
	{
		this.activity.dismissLoginProgress();

		// The dialog is not cancelable, so it only closes through its OK button.
		new android.app.AlertDialog.Builder(this.activity).setTitle(R.string.trade_disconnect_title).setMessage(R.string.trade_disconnect_msg).setCancelable(
				false).setPositiveButton(
				"确定", new DisconnectOkListener(this)).create().show();
	}

	private void showLockDialog()
	{
		this.activity.dismissLoginProgress();

		new android.app.AlertDialog.Builder(this.activity).setTitle(R.string.trade_lock_title).setMessage(R.string.trade_lock_msg).setPositiveButton(
				"确定", new LockOkListener(this)).create().show();
	}

	private void showTimeoutDialog()
	{
		this.activity.dismissLoginProgress();

		new android.app.AlertDialog.Builder(this.activity).setTitle(R.string.trade_timeout_title).setMessage(R.string.trade_timeout_msg).setPositiveButton(
				"确定", new TimeoutOkListener(this)).create().show();
	}
}
