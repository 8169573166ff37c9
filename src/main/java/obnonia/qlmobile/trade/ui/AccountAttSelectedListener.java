/*
 * Spinner listener on TradeLoginActivity that stores the chosen AccountAttribute on the app.
 * TradeSessionManager later reads it from there to build the login data.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;
import android.widget.AdapterView;

import obnonia.qlmobile.trade.core.AccountAttribute;

/**
 * Account attribute spinner: the chosen item becomes the account attribute used to log in.
 */
class AccountAttSelectedListener implements AdapterView.OnItemSelectedListener
{
	final TradeLoginActivity activity;

	AccountAttSelectedListener(TradeLoginActivity activity)
	{
		this.activity = activity;
	}

	public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
		// position indexes app.accountAttributes, so the spinner must list the same items in the
		// same order.
		this.activity.app.accountAttribute = (AccountAttribute) this.activity.app.accountAttributes.get(position);
	}

	/**
	 * Leaves the attribute chosen earlier in place.
	 */
	public void onNothingSelected(AdapterView<?> parent)
	{
	}
}
