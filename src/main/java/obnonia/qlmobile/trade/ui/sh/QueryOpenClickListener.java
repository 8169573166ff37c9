package obnonia.qlmobile.trade.ui.sh;

import android.content.Intent;
import android.view.View;

import obnonia.qlmobile.trade.ui.TradeQueryActivity_Base;

// 委托查询按钮：打开委托查询（10003，类型 1），点的一行的代码经 app.tradeQuery 交回本画面
class QueryOpenClickListener implements View.OnClickListener
{
	final SH_TradeBuySellActivity owner;

	QueryOpenClickListener(SH_TradeBuySellActivity owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View view)
	{
		owner.app.tradeQuery = owner;
		owner.startActivity(new Intent(owner, TradeQueryActivity_Base.class).putExtra("funcId", 10003).putExtra("queryType", 1));
	}
}
