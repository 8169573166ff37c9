/*
 * The button listener for the order dialog that SendOrderMessageHandler shows on a what 200, arg1
 * 171 reply; onClick is empty, so pressing it only closes that dialog.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class SendOrderSuccessListener implements DialogInterface.OnClickListener {

    final SendOrderMessageHandler handler;

    SendOrderSuccessListener(SendOrderMessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }

}
