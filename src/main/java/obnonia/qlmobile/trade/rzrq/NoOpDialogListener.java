/*
 * OK button handler for the order success dialog built in ZjhkMessageHandler; its body is empty,
 * so clicking only closes the dialog.
 */
package obnonia.qlmobile.trade.rzrq;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {
    final ZjhkMessageHandler handler;

    NoOpDialogListener(ZjhkMessageHandler zjhkMessageHandler) {
        this.handler = zjhkMessageHandler;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
    }
}
