/*
 * Button handler on the login screen that starts OpenAccountActivity. It passes no extras and
 * leaves the login screen open.
 */
package obnonia.qlmobile.trade.ui;

import android.content.Intent;
import android.view.View;

import obnonia.qlmobile.trade.fund.OpenAccountActivity;

/**
 * Open-account button: opens the account-opening screen.
 */
class OpenAccountClickListener implements View.OnClickListener
{
	final TradeLoginActivity activity;

	OpenAccountClickListener(TradeLoginActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View v)
	{
		this.activity.startActivity(new Intent(this.activity, OpenAccountActivity.class));
	}
}
