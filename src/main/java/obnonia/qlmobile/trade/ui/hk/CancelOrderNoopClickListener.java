/*
 * A dialog click listener that holds the cancel-order screen; its onClick body is empty, so
 * pressing the button only closes the dialog.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class CancelOrderNoopClickListener implements DialogInterface.OnClickListener {

    final SGT_TradeBuySell_CancelOrder order;

    CancelOrderNoopClickListener(SGT_TradeBuySell_CancelOrder order) {
        this.order = order;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }

}
