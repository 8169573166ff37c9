/*
 * OK button of the HK rights dialog. It saves the "don't remind" choice that RemindCheckListener
 * tracks, then closes the dialog.
 */
package obnonia.qlmobile.trade.ui;

import android.content.SharedPreferences;
import android.view.View;

/**
 * OK of the HK rights dialog: remembers "isRemind" (don't show again) and closes the dialog.
 */
class HkRightCommitListener implements View.OnClickListener
{
	final TradeLoginActivity activity;
	final SharedPreferences prefs;

	HkRightCommitListener(TradeLoginActivity activity, SharedPreferences prefs)
	{
		this.activity = activity;
		this.prefs = prefs;
	}

	public void onClick(View v)
	{
		// hkRightShown is false exactly when the box is ticked, so isRemind is stored as true only
		// then. commit writes synchronously before the dialog closes.
		this.prefs.edit().putBoolean("isRemind", !this.activity.hkRightShown).commit();
		this.activity.hkRightDialog.dismiss();
	}
}
