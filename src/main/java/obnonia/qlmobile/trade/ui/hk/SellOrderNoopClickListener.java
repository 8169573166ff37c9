/*
 * A view click listener tied to a sell-order screen; its onClick body is empty, so clicks on that
 * view do nothing.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

class SellOrderNoopClickListener implements View.OnClickListener {

    final SGT_TradeBuySell_SellOrder order;

    SellOrderNoopClickListener(SGT_TradeBuySell_SellOrder order) {
        this.order = order;
    }

    @Override
    public void onClick(View view) {
    }

}
