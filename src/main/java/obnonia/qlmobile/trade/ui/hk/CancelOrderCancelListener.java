/*
 * A dialog click listener that holds the cancel-order screen; its onClick body is empty, so a
 * click triggers no action of its own.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class CancelOrderCancelListener implements DialogInterface.OnClickListener {

    final SGT_TradeBuySell_CancelOrder order;

    CancelOrderCancelListener(SGT_TradeBuySell_CancelOrder order) {
        this.order = order;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }

}
