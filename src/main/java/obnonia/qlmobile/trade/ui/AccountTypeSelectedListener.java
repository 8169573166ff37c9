/*
 * Spinner listener on TradeLoginActivity that stores the chosen AccountType on the app.
 * TradeSessionManager reads both its value and its market from there.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;
import android.widget.AdapterView;

import obnonia.qlmobile.trade.core.AccountType;

/**
 * Account type spinner: the chosen item becomes the account type and market used to log in.
 */
class AccountTypeSelectedListener implements AdapterView.OnItemSelectedListener
{
	final TradeLoginActivity activity;

	AccountTypeSelectedListener(TradeLoginActivity activity)
	{
		this.activity = activity;
	}

	public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
		// position indexes app.accountTypes, so the spinner's items must match that list in count
		// and order.
		this.activity.app.accountType = (AccountType) this.activity.app.accountTypes.get(position);
	}

	public void onNothingSelected(AdapterView<?> parent)
	{
	}
}
