/*
 * OK button handler for the repayment confirmation dialog. It reaches the activity through the
 * confirm listener and calls sendRequest with argument 0.
 */
package obnonia.qlmobile.trade.rzrq;

import android.content.DialogInterface;

class RepayConfirmOkListener implements DialogInterface.OnClickListener {
    final RepayConfirmListener listener;

    RepayConfirmOkListener(RepayConfirmListener repayConfirmListener) {
        this.listener = repayConfirmListener;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        this.listener.activity.sendRequest(0);
    }
}
