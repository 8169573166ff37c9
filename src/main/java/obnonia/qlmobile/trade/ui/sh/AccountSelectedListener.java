/*
 * Keeps the order panel's chosen account index in step with the account spinner, whose first item
 * is the automatic choice.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.view.View;
import android.widget.AdapterView;

// Item 0 takes the shareholder account by the stock's market; item i picks the (i - 1)th shareholder account of the account info
class AccountSelectedListener implements AdapterView.OnItemSelectedListener
{
	final SH_TradeBuySell_SendOrder_Base owner;

	AccountSelectedListener(SH_TradeBuySell_SendOrder_Base owner)
	{
		this.owner = owner;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
		// Position 0 gives -1, and position 3 gives 2, the third account in the list.
		owner.selection.accountIndex = position - 1;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent)
	{
	}
}
