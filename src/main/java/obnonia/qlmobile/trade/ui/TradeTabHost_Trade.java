/*
 * Builds the tab bar of the trade screen and registers itself on the application. Each tab runs
 * its own activity through an Intent, and the buy/sell tabs depend on QLMobile.isShMarket.
 */
package obnonia.qlmobile.trade.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.trade.ui.hk.HGT_TradeBuySellActivity;
import obnonia.qlmobile.trade.ui.sh.SH_TradeBuySellActivity;
import obnonia.qlmobile.trade.ui.sh.SH_TradeTransfer_SFCG_Transfer;
import obnonia.qlmobile.trade.ui.sh.SH_TradeTransfer_StocktoBank;

/**
 * Trade screen after login (MainTabHost.enterTrade): buy/sell pages by trade market, then query and personal information.
 */
public class TradeTabHost_Trade extends TabActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((QLMobile) getApplication()).tabHost_trade = this;
		// The SH market gets buy/sell plus two transfer tabs; any other market gets only the HK
		// buy/sell tab.
		if (QLMobile.isShMarket) {
			addTab("buysell", "买卖", SH_TradeBuySellActivity.class);
			addTab("bank", "银证转账", SH_TradeTransfer_StocktoBank.class);
			addTab("sfcg", "资金内转", SH_TradeTransfer_SFCG_Transfer.class);
		} else {
			addTab("buysell", "买卖", HGT_TradeBuySellActivity.class);
		}
		// Started without extras, so the query list uses its default function number and query
		// type.
		addTab("query", "查询", TradeQueryActivity_Base.class);
		addTab("info", "个人资料", TradePersonalInfoActivity.class);
	}

	private void addTab(String tag, String label, Class cls) {
		// The tag names the tab, and the label is the text shown on it.
		getTabHost().addTab(getTabHost().newTabSpec(tag).setIndicator(label).setContent(new Intent(this, cls)));
	}
}
