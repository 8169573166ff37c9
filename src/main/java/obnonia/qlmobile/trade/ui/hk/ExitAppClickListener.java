/*
 * Exits the app from a dialog button. It closes app.tradeClient when one exists, finishes the
 * activity, then ends the whole process with System.exit(0).
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class ExitAppClickListener implements DialogInterface.OnClickListener {

    final HGT_TradeBuySellActivity activity;

    ExitAppClickListener(HGT_TradeBuySellActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if(activity.app.tradeClient != null) {
            activity.app.tradeClient.close();
        }

        activity.finish();
        System.exit(0);
    }

}
