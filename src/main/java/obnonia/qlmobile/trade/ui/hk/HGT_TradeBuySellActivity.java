/*
 * Extends the HK trade screen only in how it handles the back key.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.app.AlertDialog;
import android.view.KeyEvent;

import obnonia.qlmobile.zhaoyin.hk.R;

/**
 * The HK trade screen opened as the app's own screen: the back key asks whether to exit the app.
 */
public class HGT_TradeBuySellActivity extends SGT_TradeBuySellActivity {

    public AlertDialog exitDialog;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back shows a confirm dialog instead of closing the screen; returning true stops the
        // default back action.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            // The dialog is built on app.context, the outermost screen, because this screen runs
            // inside a tab; the back button only closes the dialog.
            exitDialog = new AlertDialog.Builder(app.context).setMessage(R.string.prompt_exit)
                    .setPositiveButton(R.string.hk_ok, new ExitAppClickListener(this))
                    .setNegativeButton(R.string.hk_back, null).create();
            exitDialog.show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
