package obnonia.qlmobile.trade.ui.sh;

import android.view.View;

// 买入、卖出按钮：显示该方向的委托画面
class DirectionClickListener implements View.OnClickListener
{
	final SH_TradeBuySellActivity owner;
	final int direction;

	DirectionClickListener(SH_TradeBuySellActivity owner, int direction)
	{
		this.owner = owner;
		this.direction = direction;
	}

	@Override
	public void onClick(View view)
	{
		owner.showOrder(direction);
	}
}
