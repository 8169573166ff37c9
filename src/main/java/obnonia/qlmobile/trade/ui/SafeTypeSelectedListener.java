package obnonia.qlmobile.trade.ui;

import android.view.View;
import android.widget.AdapterView;

import obnonia.qlmobile.trade.core.TradeOrderList;

/**
 * 安全方式下拉框：选中项成为登录用的安全方式；值为 1 时不用安全值，安全值框与按钮不可用。
 */
class SafeTypeSelectedListener implements AdapterView.OnItemSelectedListener
{
	final TradeLoginActivity activity;

	SafeTypeSelectedListener(TradeLoginActivity activity)
	{
		this.activity = activity;
	}

	public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
		this.activity.app.tradeOrderList = (TradeOrderList) this.activity.app.tradeOrderLists.get(position);
		boolean used = this.activity.app.tradeOrderList.value != 1;
		this.activity.safeValueEdit.setEnabled(used);
		this.activity.safeValueButton.setEnabled(used);
	}

	public void onNothingSelected(AdapterView<?> parent)
	{
	}
}
