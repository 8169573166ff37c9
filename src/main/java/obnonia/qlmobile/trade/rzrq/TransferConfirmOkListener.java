/*
 * Positive-button handler of the transfer confirm dialog. It reaches the activity through the
 * ConfirmTransferListener that created it and calls that activity's sendRequest.
 */
package obnonia.qlmobile.trade.rzrq;

import android.content.DialogInterface;

class TransferConfirmOkListener implements DialogInterface.OnClickListener {
    /**
     * Gives access to the activity whose sendRequest runs on OK.
     */
    final ConfirmTransferListener listener;

    TransferConfirmOkListener(ConfirmTransferListener confirmTransferListener) {
        this.listener = confirmTransferListener;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        // The transfer is sent only after confirmation
        this.listener.activity.sendRequest();
    }
}
