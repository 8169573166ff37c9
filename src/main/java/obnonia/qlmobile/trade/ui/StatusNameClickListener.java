/*
 * Click handler for the status bar name. It shows an alert titled with that text and containing
 * the app's rights description.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;
import android.widget.TextView;

import obnonia.qlmobile.ui.AlertUtil;

/**
 * User name in the status bar: shows the description of that user's quote permissions.
 */
class StatusNameClickListener implements View.OnClickListener
{
	final TradeLoginActivity activity;

	StatusNameClickListener(TradeLoginActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View v)
	{
		// The title is the clicked view's own text, so v must be a TextView, or the cast fails.
		AlertUtil.show(this.activity, ((TextView) v).getText().toString(), this.activity.app.getRightsText());
	}
}
