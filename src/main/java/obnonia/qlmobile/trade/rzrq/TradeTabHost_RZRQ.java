/*
 * Builds the margin trading tab host. It first stores itself on the app so other code can reach
 * it, then adds one tab per screen class, labelled from a string array. switchTab lets callers
 * move to a tab by its index.
 */
package obnonia.qlmobile.trade.rzrq;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.zhaoyin.hk.R;

/**
 * Margin trading tabs (shown by MainTabHost.enterMarginTrade() after a credit account login): 0 buy/sell, 1 holdings, 2 query, 3 more.
 */
public class TradeTabHost_RZRQ extends TabActivity {
    /**
     * Order matters: a screen's position here is its index for switchTab, and the name at the same
     * index in rr_trade_tabs labels it. That array must hold at least as many entries as this one.
     */
    static final Class[] SCREENS = { RR_TradeBuySellActivity.class, RR_TradeKeepActivity.class, RR_TradeQueryActivity.class, RZRQTradeActivity.class };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((QLMobile) getApplication()).tabHost_rzrq = this;
        String[] names = getResources().getStringArray(R.array.rr_trade_tabs);
        TabHost host = getTabHost();
        for (int i = 0; i < SCREENS.length; i++)
            host.addTab(host.newTabSpec(names[i]).setIndicator(names[i]).setContent(new Intent(this, SCREENS[i])));
    }

    public void switchTab(int index) {
        getTabHost().setCurrentTab(index);
    }
}
