/*
 * Routes clicks from the transfer screen's buttons to the owning screen, using the view id to pick
 * the action.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.view.View;

import obnonia.qlmobile.zhaoyin.hk.R;

/**
 * Buttons of the transfer screens: the action sends the transfer, collect sends the collection
 * when the accounts allow it, refresh reloads the records from the first row.
 */
class TransferClickListener implements View.OnClickListener
{
	final SH_TradeTransfer_HVList_Base base;

	TransferClickListener(SH_TradeTransfer_HVList_Base base)
	{
		this.base = base;
	}

	public void onClick(View v)
	{
		if (v.getId() == R.id.transfer_action)
			this.base.sendRequest(0);
		else if (v.getId() == R.id.transfer_collect && this.base.checkTransferAccounts())
			this.base.sendGuijiRequest(0);
		else if (v.getId() == R.id.transfer_refresh)
			this.base.queryRecords(0);
	}
}
