/*
 * Closes the personal info screen by finishing TradePersonalInfoActivity when the bound view is
 * clicked.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;

class PersonalInfoCloseListener implements View.OnClickListener
{
	final TradePersonalInfoActivity activity;

	PersonalInfoCloseListener(TradePersonalInfoActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View v)
	{
		this.activity.finish();
	}
}
