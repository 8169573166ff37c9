/*
 * Stores the bank at the spinner's position into the transfer form. The spinner's items must be in
 * the same order as accountInfo.banks.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.view.View;
import android.widget.AdapterView;

import obnonia.qlmobile.trade.core.AccountInfo;

/**
 * Bank picker of the securities-to-bank form: the chosen bank is the one the transfer goes to.
 */
class BankSelectedListener implements AdapterView.OnItemSelectedListener
{
	final SH_TradeTransfer_HVList_Base base;

	BankSelectedListener(SH_TradeTransfer_HVList_Base base)
	{
		this.base = base;
	}

	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
	{
		// The cast expects banks to hold AccountInfo.Bank. When nothing is selected, the previous
		// bank stays.
		this.base.selectedBank = (AccountInfo.Bank) this.base.app.accountInfo.banks.get(pos);
	}

	public void onNothingSelected(AdapterView<?> parent)
	{
	}
}
