/*
 * Login screen handler that flips the static protectChecked flag, then makes the check image, the
 * account field's masking and the saved profile follow it.
 */
package obnonia.qlmobile.trade.ui;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import obnonia.qlmobile.zhaoyin.hk.R;

/**
 * Protect account: toggles the check image and the masking of the account field, and writes the choice to trade_profile.txt.
 */
class ProtectClickListener implements View.OnClickListener
{
	final TradeLoginActivity activity;

	ProtectClickListener(TradeLoginActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View v)
	{
		// protectChecked is static, so the choice is shared by every TradeLoginActivity instance
		// in the process.
		TradeLoginActivity.protectChecked = !TradeLoginActivity.protectChecked;
		this.activity.protectButton.setBackgroundResource(TradeLoginActivity.protectChecked ? R.drawable.checkbox_check : R.drawable.checkbox_normal);
		// Masking the account field uses the same transformation as a password field. Unchecking
		// switches back to plain text.
		this.activity.userEdit.setTransformationMethod(TradeLoginActivity.protectChecked ? PasswordTransformationMethod.getInstance()
				: HideReturnsTransformationMethod.getInstance());
		this.activity.saveProfile();
	}
}
