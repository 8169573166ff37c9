/*
 * The button listener for the dialog that SendOrderMessageHandler shows on a what 200, arg1 31
 * reply; onClick is empty, so pressing it only closes that dialog.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class ModifyOrderSuccessListener implements DialogInterface.OnClickListener {

    final SendOrderMessageHandler handler;

    ModifyOrderSuccessListener(SendOrderMessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }

}
