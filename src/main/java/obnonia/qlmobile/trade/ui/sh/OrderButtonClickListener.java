/*
 * The order button always goes through the confirmation dialog, which refuses to open while no
 * valid stock is loaded.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.view.View;

class OrderButtonClickListener implements View.OnClickListener
{
	final SH_TradeBuySell_SendOrder_Base owner;

	OrderButtonClickListener(SH_TradeBuySell_SendOrder_Base owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View view)
	{
		owner.showConfirmDialog();
	}
}
