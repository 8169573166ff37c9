/*
 * A dialog button listener whose only job is to set order.popupShown; CancelOrderDismissListener
 * reads that flag once, when the dialog closes, to check the entered password.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class CancelOrderFlagListener implements DialogInterface.OnClickListener {

    final SGT_TradeBuySell_CancelOrder order;

    CancelOrderFlagListener(SGT_TradeBuySell_CancelOrder order) {
        this.order = order;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        order.popupShown = true;
    }

}
