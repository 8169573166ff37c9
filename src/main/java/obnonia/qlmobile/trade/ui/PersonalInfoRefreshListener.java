/*
 * On click, asks TradePersonalInfoActivity to load the personal info again by calling loadInfo
 * with 1.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;

class PersonalInfoRefreshListener implements View.OnClickListener
{
	final TradePersonalInfoActivity activity;

	PersonalInfoRefreshListener(TradePersonalInfoActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View v)
	{
		this.activity.loadInfo(1);
	}
}
