package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class CancelOrderConfirmListener implements DialogInterface.OnClickListener {

    final SGT_TradeBuySell_CancelOrder order;

    CancelOrderConfirmListener(SGT_TradeBuySell_CancelOrder order) {
        this.order = order;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Check type 0 submits at once. Any other type shows the password dialog unless both
        // passwordCommit and passwordFirstPopup are off.
        if(order.app.accountInfo.passwordCheckType == 0) {
            order.submitCancel();
        } else if(!order.app.passwordCommit && !order.app.passwordFirstPopup) {
            order.submitCancel();
        } else {
            order.showPasswordConfirm();
        }
    }

}
