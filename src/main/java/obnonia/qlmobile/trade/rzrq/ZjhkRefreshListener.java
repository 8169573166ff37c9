/*
 * Clears the RR_TradeBuySell_ZJHK form by calling its resetForm whenever the refresh button is
 * clicked, with no other effect.
 */
package obnonia.qlmobile.trade.rzrq;

import android.view.View;

class ZjhkRefreshListener implements View.OnClickListener {
    final RR_TradeBuySell_ZJHK activity;

    ZjhkRefreshListener(RR_TradeBuySell_ZJHK rR_TradeBuySell_ZJHK) {
        this.activity = rR_TradeBuySell_ZJHK;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.activity.resetForm();
    }
}
