package obnonia.qlmobile.trade.ui.sh;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.trade.ui.TradeQuerySelector;
import obnonia.qlmobile.zhaoyin.hk.R;

/**
 * 沪深买卖：买入、卖出两个委托画面，按钮切换。交易方式与其代码可由 Intent 的 tradeMode、tradeModeCode 给出。
 * 委托应答类型 4（可用资金不足）转到交易标签页的银证转账，6（可卖数量不足）开持仓。委托查询里点的一行把代码交回显示着的委托画面。
 */
public class SH_TradeBuySellActivity extends Activity implements TradeQuerySelector {
	QLMobile app;
	SH_TradeBuySell_SendOrder_Base buyOrder;
	SH_TradeBuySell_SendOrder_Base sellOrder;
	SH_TradeBuySell_SendOrder_Base current;
	FrameLayout container;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (QLMobile) getApplication();
		app.sh_orderbuy = this;
		setContentView(R.layout.sh_trade_buysell);
		container = (FrameLayout) findViewById(R.id.sh_order_container);
		buyOrder = new SH_TradeBuySell_SendOrder_Base(this, 1);
		sellOrder = new SH_TradeBuySell_SendOrder_Base(this, 2);
		buyOrder.tradeMode = sellOrder.tradeMode = getIntent().getIntExtra("tradeMode", 0);
		buyOrder.tradeModeCode = sellOrder.tradeModeCode = getIntent().getIntExtra("tradeModeCode", 0);
		findViewById(R.id.sh_buy_button).setOnClickListener(new DirectionClickListener(this, 1));
		findViewById(R.id.sh_sell_button).setOnClickListener(new DirectionClickListener(this, 2));
		findViewById(R.id.sh_query_button).setOnClickListener(new QueryOpenClickListener(this));
		showOrder(1);
	}

	void showOrder(int direction) {
		container.removeAllViews();
		current = direction == 2 ? sellOrder : buyOrder;
		container.addView(current);
	}

	public void select(int queryType, String value) {
		current.stockCodeEdit.setText(value);
	}

	public void handleReplyType(int type) {
		if (type == 4)
			app.tabHost_trade.getTabHost().setCurrentTabByTag("bank");
		else
			startActivity(new Intent(this, SH_TradeKeepActivity.class));
	}
}
