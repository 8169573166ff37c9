/*
 * The button listener for the alert shown when a row's flag is 1; onClick is empty, so pressing
 * the button only closes the alert.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class ModifyOrderNoopClickListener implements DialogInterface.OnClickListener {

    final ModifyOrderItemClickListener listener;

    ModifyOrderNoopClickListener(ModifyOrderItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }

}
