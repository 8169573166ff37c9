package obnonia.qlmobile.trade.ui;

import android.view.View;
import android.widget.TextView;

import obnonia.qlmobile.ui.AlertUtil;

/**
 * 状态栏的用户名：显示该用户的行情权限说明。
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
		AlertUtil.show(this.activity, ((TextView) v).getText().toString(), this.activity.app.getRightsText());
	}
}
