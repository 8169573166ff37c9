/*
 * Check box handler that stores the password-commit choice on the app and in its preferences under
 * "checkbox_trade_setting_password_commit".
 */
package obnonia.qlmobile.trade.ui;

import android.widget.CompoundButton;

/**
 * Check box of the risk dialog: the password-commit choice, kept in "trade_setting" as
 * TradeSettingPreference keeps it.
 */
class PasswordCommitCheckListener implements CompoundButton.OnCheckedChangeListener
{
	final TradeLoginActivity activity;

	PasswordCommitCheckListener(TradeLoginActivity activity)
	{
		this.activity = activity;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		// The in-memory flag and the stored preference are updated together, so they stay in
		// agreement.
		this.activity.app.passwordCommit = isChecked;
		this.activity.app.preferences.edit().putBoolean("checkbox_trade_setting_password_commit", isChecked).commit();
	}
}
