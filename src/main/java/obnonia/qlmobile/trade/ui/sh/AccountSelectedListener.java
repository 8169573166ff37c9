package obnonia.qlmobile.trade.ui.sh;

import android.view.View;
import android.widget.AdapterView;

// 第 0 项按证券的市场取股东帐号；第 i 项选帐户信息中的第 i - 1 个股东帐号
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
		owner.selection.accountIndex = position - 1;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent)
	{
	}
}
