/*
 * A handler for the change-order screen that reacts only to what 100. It calls onStockLoaded when
 * app.stockList holds at least one stock and ignores other codes and an empty list.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.os.Handler;
import android.os.Message;

class ChangeOrderLoadHandler extends Handler {

    final SGT_TradeBuySell_ChangeOrder_Base base;

    ChangeOrderLoadHandler(SGT_TradeBuySell_ChangeOrder_Base base) {
        this.base = base;
    }

    @Override
    public void handleMessage(Message message) {
        switch(message.what) {
            case 100:
                if(base.app.stockList.size() >= 1) {
                    base.onStockLoaded();
                }
                break;
        }
    }

}
