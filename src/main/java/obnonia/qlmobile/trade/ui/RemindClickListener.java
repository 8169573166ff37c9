/*
 * Login screen handler that flips the static remindChecked flag, updates the check image and saves
 * the profile.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;

import obnonia.qlmobile.zhaoyin.hk.R;

/**
 * Remember account: toggles the check image and writes the choice to trade_profile.txt.
 */
class RemindClickListener implements View.OnClickListener
{
	final TradeLoginActivity activity;

	RemindClickListener(TradeLoginActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View v)
	{
		// remindChecked is static, so every TradeLoginActivity instance in the process shares it.
		TradeLoginActivity.remindChecked = !TradeLoginActivity.remindChecked;
		this.activity.remindButton.setBackgroundResource(TradeLoginActivity.remindChecked ? R.drawable.checkbox_check : R.drawable.checkbox_normal);
		this.activity.saveProfile();
	}
}
