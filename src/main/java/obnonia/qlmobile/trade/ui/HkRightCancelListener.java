/*
 * Cancel button of the HK rights dialog. It writes no preference, so "isRemind" keeps its earlier
 * value.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;

/**
 * Cancel of the HK rights dialog: closes it without storing the choice.
 */
class HkRightCancelListener implements View.OnClickListener
{
	final TradeLoginActivity activity;

	HkRightCancelListener(TradeLoginActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View v)
	{
		this.activity.hkRightDialog.dismiss();
	}
}
