/*
 * Dispatches trade messages for the change-order screen by message.what, passing the whole message
 * on. 200 goes to onTradeResult, 201 to showError, 202 to onTradeTimeout, 203 to
 * onTradeDisconnect, 204 to onTradeLoginExpired and 210 to onTradeRefresh. Other codes are passed
 * over.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.os.Handler;
import android.os.Message;

class ChangeOrderMessageHandler extends Handler {

    final SGT_TradeBuySell_ChangeOrder_Base base;

    ChangeOrderMessageHandler(SGT_TradeBuySell_ChangeOrder_Base base) {
        this.base = base;
    }

    @Override
    public void handleMessage(Message message) {
        switch(message.what) {
            case 200:
                base.onTradeResult(message);
                break;
            case 201:
                base.showError(message);
                break;
            case 202:
                base.onTradeTimeout(message);
                break;
            case 203:
                base.onTradeDisconnect(message);
                break;
            case 204:
                base.onTradeLoginExpired(message);
                break;
            case 210:
                base.onTradeRefresh(message);
                break;
        }

        // This runs after every message, handled or not; the base Handler version has an empty
        // body.
        super.handleMessage(message);
    }

}
