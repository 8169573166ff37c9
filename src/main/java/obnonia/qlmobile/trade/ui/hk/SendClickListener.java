/*
 * Sends straight from the send button. sendOrder itself decides between a new order and a modify.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

class SendClickListener implements View.OnClickListener {

    final SGT_TradeBuySell_SendOrder_Base base;

    SendClickListener(SGT_TradeBuySell_SendOrder_Base base) {
        this.base = base;
    }

    @Override
    public void onClick(View view) {
        base.sendOrder();
    }

}
