/*
 * Button handler that calls TradePersonalInfoActivity.resetInfo, which shows progress and sends
 * function 201.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;

/**
 * Reset button: asks the server to reset the info; the reply goes through handleResetResult.
 */
class PersonalInfoResetClickListener implements View.OnClickListener
{
	final TradePersonalInfoActivity activity;

	PersonalInfoResetClickListener(TradePersonalInfoActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View v)
	{
		this.activity.resetInfo();
	}
}
