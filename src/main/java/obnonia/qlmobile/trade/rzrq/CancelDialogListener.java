/*
 * Cancel button handler for the repayment confirmation dialog; its body is empty, so clicking
 * cancel only closes the dialog.
 */
package obnonia.qlmobile.trade.rzrq;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final RepayConfirmListener listener;

    CancelDialogListener(RepayConfirmListener repayConfirmListener) {
        this.listener = repayConfirmListener;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
    }
}
