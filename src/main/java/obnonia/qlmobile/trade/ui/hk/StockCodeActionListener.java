/*
 * Every editor action of the code field starts queryStock, whatever the action id. Returning true
 * marks the action as handled, so the platform's default handling does not run.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * The done key of the code field looks the code up.
 */
class StockCodeActionListener implements TextView.OnEditorActionListener {

    final SGT_TradeBuySell_SendOrder_Base base;

    StockCodeActionListener(SGT_TradeBuySell_SendOrder_Base base) {
        this.base = base;
    }

    @Override
    public boolean onEditorAction(TextView textView, int action, KeyEvent keyEvent) {
        base.queryStock();
        return true;
    }

}
