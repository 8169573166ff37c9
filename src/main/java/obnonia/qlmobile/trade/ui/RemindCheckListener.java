/*
 * Keeps hkRightShown as the opposite of the check box: checked means the dialog should not show
 * again. Nothing is saved until HkRightCommitListener runs.
 */
package obnonia.qlmobile.trade.ui;

import android.widget.CompoundButton;

/**
 * "不再提醒" check box of the HK rights dialog: hkRightShown stays true while the dialog should
 * keep appearing, HkRightCommitListener stores the choice.
 */
class RemindCheckListener implements CompoundButton.OnCheckedChangeListener
{
	final TradeLoginActivity activity;

	RemindCheckListener(TradeLoginActivity activity)
	{
		this.activity = activity;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		this.activity.hkRightShown = !isChecked;
	}
}
