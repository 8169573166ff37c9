/*
 * Moves the user to the more page. The order screen's page switch is preferred when rzrqOrderBuy
 * exists; otherwise the tab host switches to tab index 3.
 */
package obnonia.qlmobile.trade.rzrq;

import android.view.View;

import obnonia.qlmobile.tools.AppLog;

class MoreButtonListener implements View.OnClickListener {
    final RR_TradeBuySell_ZJHK activity;

    MoreButtonListener(RR_TradeBuySell_ZJHK rR_TradeBuySell_ZJHK) {
        this.activity = rR_TradeBuySell_ZJHK;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        if (this.activity.mMyApp.rzrqOrderBuy != null) {
            AppLog.debug("RR_TradeBuySell_ZJHK", "m_button_more_no_Listener--->mMyApp.mRR_TradeBuySellActivity");
            this.activity.mMyApp.rzrqOrderBuy.switchPage(RR_TradeBuySellActivity.PAGE_MORE);
        } else if (this.activity.mMyApp.tabHost_rzrq != null) {
            AppLog.debug("RR_TradeBuySell_ZJHK", "m_button_more_no_Listener--->mMyApp.mTradeTabHost_RZRQ");
            this.activity.mMyApp.tabHost_rzrq.switchTab(3);
        }
    }
}
