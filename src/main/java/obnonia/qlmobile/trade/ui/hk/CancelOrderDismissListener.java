package obnonia.qlmobile.trade.ui.hk;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import obnonia.qlmobile.tools.AppLog;

/**
 * Runs each time the password dialog closes. It acts only after the flag listener has set
 * popupShown.
 */
class CancelOrderDismissListener implements DialogInterface.OnDismissListener {

    final SGT_TradeBuySell_CancelOrder order;
    final View view;

    CancelOrderDismissListener(SGT_TradeBuySell_CancelOrder order, View view) {
        this.order = order;
        this.view = view;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        Dialog dialog;
        // The flag is cleared first, so a dismissal without a button press is ignored.
        if(order.popupShown) {
            order.popupShown = false;
            // Reopen the dialog while the entered password is not accepted
            if(!order.checkPassword(view)) {
                dialog = (Dialog)dialogInterface;
                dialog.show();
            } else {
                AppLog.info("SGT_TradeBuySell_CancelOrder", "showTradeConfirmDlg-> PasswordFirstPopup = false");
                // Once this is false, the confirm listener submits directly whenever
                // passwordCommit is off.
                order.app.passwordFirstPopup = false;
            }
        }
    }

}
