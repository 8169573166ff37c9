/*
 * Login button handler. It reads the account and password into the activity, stops with an alert
 * if either is empty, and otherwise shows progress and connects with loginHandler attached.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;

import obnonia.qlmobile.ui.AlertUtil;

/**
 * Login button: neither the account nor the password may be empty; once the trade server is connected, VerifyHandler sends the login request.
 */
class LoginClickListener implements View.OnClickListener
{
	final TradeLoginActivity activity;

	LoginClickListener(TradeLoginActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View v)
	{
		// The account is trimmed, but the password is kept as typed, so leading or trailing spaces
		// count as part of it.
		this.activity.user = this.activity.userEdit.getText().toString().trim();
		this.activity.password = this.activity.passwordEdit.getText().toString();
		// The checks run in order, so only the first empty field is reported, and nothing is sent.
		if (this.activity.user.length() == 0)
		{
			AlertUtil.show(this.activity, "提示", "请输入" + this.activity.loginConfig.accountCaption + "！");
		}
		else if (this.activity.password.length() == 0)
		{
			AlertUtil.show(this.activity, "提示", "请输入" + this.activity.loginConfig.passwordCaption + "！");
		}
		else
		{
			this.activity.app.tradeManager.account = this.activity.user;
			this.activity.showLoginProgress();
			// The handler is set before connect, so the connection result reaches loginHandler.
			this.activity.app.tradeClient.setHandler(this.activity.loginHandler);
			this.activity.app.tradeClient.connect();
		}
	}
}
