/*
 * Watches the collateral-transfer code field. Every edit clears the stock found so far, and a
 * six-character code sets the page loading and asks the trade server for that stock.
 */
package obnonia.qlmobile.trade.rzrq;

import android.text.Editable;
import android.text.TextWatcher;

// Code of the collateral transfer: a full six-digit code looks up the stock; a code change clears the name and market found
class DbphzCodeWatcher implements TextWatcher {
    final RR_TradeBuySell_DBPHZ activity;

    DbphzCodeWatcher(RR_TradeBuySell_DBPHZ rR_TradeBuySell_DBPHZ) {
        this.activity = rR_TradeBuySell_DBPHZ;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Clearing mMarket makes checkInput reject the form until a reply for the new code sets it
        // again.
        this.activity.mMarket = 0;
        this.activity.mTextStockName.setText("");
        if (s.length() == 6) {
            this.activity.setLoading(true);
            this.activity.queryTradeStock(s.toString());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
