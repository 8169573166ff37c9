/*
 * Creates one buy panel and one sell panel once, and swaps them in a single container, so each
 * panel keeps its inputs while hidden. Both panels get the same trade mode and code from the
 * Intent, with 0 when an extra is absent. current always points at the panel on screen, which is
 * where picks from the order query land.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.trade.ui.TradeQuerySelector;
import obnonia.qlmobile.zhaoyin.hk.R;

/**
 * Shanghai/Shenzhen buy and sell: two order panels, buy and sell, switched by buttons. The trade mode and its code may be given by the Intent's tradeMode and tradeModeCode.
 * Order reply type 4 (not enough available funds) goes to the bank transfer of the trade tabs, 6 (not enough sellable quantity) opens the holdings. A row tapped in the order query hands its code back to the order panel shown.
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
		// All views are removed first, because a view can have only one parent and the other panel
		// must leave the container.
		container.removeAllViews();
		current = direction == 2 ? sellOrder : buyOrder;
		container.addView(current);
	}

	public void select(int queryType, String value) {
		// Setting the code fires CodeTextWatcher, which restarts the quote lookup for the picked
		// code.
		current.stockCodeEdit.setText(value);
	}

	public void handleReplyType(int type) {
		// Any type other than 4 opens the holdings, not only type 6.
		if (type == 4)
			app.tabHost_trade.getTabHost().setCurrentTabByTag("bank");
		else
			startActivity(new Intent(this, SH_TradeKeepActivity.class));
	}
}
