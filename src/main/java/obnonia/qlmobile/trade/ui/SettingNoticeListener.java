/*
 * Positive button of the server's settings notice. It starts TradeSettingPreference on top of the
 * login screen.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * OK of the server's settings notice: opens the trade settings.
 */
class SettingNoticeListener implements DialogInterface.OnClickListener
{
	final TradeLoginActivity activity;

	SettingNoticeListener(TradeLoginActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		this.activity.startActivity(new Intent(this.activity, TradeSettingPreference.class));
	}
}
