/*
 * Handles quote lookup results for RR_TradeBuySell_ZJHK on its handler thread. It shows the
 * security name in a fixed blue and passes the quote data to mInfoView when one exists. Code 102
 * hands the message to onRequestError, and other codes only reach the base handler.
 */
package obnonia.qlmobile.trade.rzrq;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

import obnonia.qlmobile.model.StockData;
import obnonia.qlmobile.tools.AppLog;
import obnonia.qlmobile.ui.AlertUtil;

class StockQueryHandler extends Handler {
    final RR_TradeBuySell_ZJHK activity;

    StockQueryHandler(RR_TradeBuySell_ZJHK rR_TradeBuySell_ZJHK) {
        this.activity = rR_TradeBuySell_ZJHK;
    }

    @Override // android.os.Handler
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                // An empty stockList means the code was not found.
                if (this.activity.mMyApp.stockList.size() < 1) {
                    // Loading state and the progress indicator are cleared before the alert is
                    // shown.
                    this.activity.setLoading(false);
                    this.activity.closeProgress();
                    AlertUtil.showAlert(this.activity.mContext, "提示", "代码不存在！");
                    break;
                } else {
                    StockData curStockData = null;
                    // The loop leaves curStockData on the last entry, and that entry is the one
                    // displayed.
                    for (int i = 0; i < this.activity.mMyApp.stockList.size(); i++) {
                        curStockData = (StockData) this.activity.mMyApp.stockList.get(i);
                        // A list holding a single invalid entry returns at once, skipping the
                        // display and super.handleMessage.
                        if (curStockData.isInvalid() && this.activity.mMyApp.stockList.size() == 1) {
                            return;
                        }
                    }
                    this.activity.mTextStockName.setText(curStockData.name);
                    this.activity.mTextStockName.setTextColor(Color.rgb(0, 73, 164));
                    AppLog.debug("RR_TradeBuySell_ZJHK", "Hq   stockname = " + curStockData.name);
                    if (this.activity.mInfoView != null) {
                        this.activity.mInfoView.setQuoteData(curStockData);
                        break;
                    }
                }
                break;
            case 102:
                this.activity.onRequestError(msg);
                break;
        }
        super.handleMessage(msg);
    }
}
