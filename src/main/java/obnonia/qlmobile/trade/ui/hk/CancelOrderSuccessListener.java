/*
 * The button listener for the title-only dialog that SendOrderMessageHandler shows on a what 200,
 * arg1 28 reply; onClick is empty, so pressing it only closes that dialog.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class CancelOrderSuccessListener implements DialogInterface.OnClickListener {

    final SendOrderMessageHandler handler;

    CancelOrderSuccessListener(SendOrderMessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }

}
