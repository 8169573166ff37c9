/*
 * Clears the RR_TradeBuySell_DBPHZ form by calling its resetForm whenever the refresh button is
 * clicked, with no other effect.
 */
package obnonia.qlmobile.trade.rzrq;

import android.view.View;

class DbphzRefreshListener implements View.OnClickListener {
    final RR_TradeBuySell_DBPHZ activity;

    DbphzRefreshListener(RR_TradeBuySell_DBPHZ rR_TradeBuySell_DBPHZ) {
        this.activity = rR_TradeBuySell_DBPHZ;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.activity.resetForm();
    }
}
