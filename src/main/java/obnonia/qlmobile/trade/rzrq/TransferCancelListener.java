/*
 * Negative-button handler of the transfer confirm dialog. It keeps the ConfirmTransferListener
 * that created it, but its click does nothing beyond the dialog's own closing.
 */
package obnonia.qlmobile.trade.rzrq;

import android.content.DialogInterface;

// Cancel the transfer: only closes the confirm dialog, sends no request
class TransferCancelListener implements DialogInterface.OnClickListener {
    final ConfirmTransferListener listener;

    TransferCancelListener(ConfirmTransferListener confirmTransferListener) {
        this.listener = confirmTransferListener;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
    }
}
