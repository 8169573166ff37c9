/*
 * Handles TradeBase messages for the collateral-transfer page on the UI thread. Replies to 20 and
 * 132 update the page, and codes 201 to 204 go to the page's error callbacks.
 */
package obnonia.qlmobile.trade.rzrq;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import obnonia.qlmobile.protocol.ResponsePacket;

// Trade replies of the collateral transfer: 20 stock (9 name, 7 market), 132 transfer result (19 message)
class DbphzMessageHandler extends Handler {
    final RR_TradeBuySell_DBPHZ activity;

    DbphzMessageHandler(RR_TradeBuySell_DBPHZ rR_TradeBuySell_DBPHZ) {
        this.activity = rR_TradeBuySell_DBPHZ;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 200:
            // Replies to other functions, such as a login, are ignored and leave the loading state
            // as it is.
            if (msg.arg1 != 20 && msg.arg1 != 132)
                break;
            this.activity.setLoading(false);
            ResponsePacket packet = (ResponsePacket) msg.obj;
            // Rewinds to the first row before reading, whatever earlier readers did.
            packet.moveToFirst();
            if (msg.arg1 == 20) {
                this.activity.mTextStockName.setText(packet.getString(9));
                // A non-zero market here is what lets checkInput accept the code.
                this.activity.mMarket = packet.getInt(7);
            } else {
                // The dialog uses the app's shared context, which RR_TradeBuySellActivity.onResume
                // points at its pages' context.
                this.activity.mResultDialog = new AlertDialog.Builder(this.activity.mMyApp.context).setTitle("委托成功").setMessage(packet.getString(19)).setPositiveButton("确定", null).create();
                this.activity.mResultDialog.show();
                // After a successful transfer the form clears, which sets mMarket back to 0.
                this.activity.resetForm();
            }
            break;
        case 201:
            this.activity.onRequestError(msg);
            break;
        case 202:
            this.activity.onRequestTimeout(msg);
            break;
        case 203:
            this.activity.onNetworkError(msg);
            break;
        case 204:
            this.activity.onNetworkClosed(msg);
            break;
        }
    }
}
