/*
 * Limits how many digits can follow the decimal point in the price field, using the activity's
 * mPriceDotLen as the limit.
 */
package obnonia.qlmobile.trade.rzrq;

import android.text.Editable;
import android.text.TextWatcher;

import obnonia.qlmobile.tools.AppLog;

class PriceDotTextWatcher implements TextWatcher {
    final RR_TradeBuySell_ZJHK activity;

    PriceDotTextWatcher(RR_TradeBuySell_ZJHK rR_TradeBuySell_ZJHK) {
        this.activity = rR_TradeBuySell_ZJHK;
    }

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable s) {
        String price = s.toString();
        int posDot = price.indexOf(".");
        // Text with no dot, or with the dot as its first character, is not trimmed.
        if (posDot > 0) {
            AppLog.debug("dot", "afterTextChanged:posDot=" + posDot + ", m_price_dotLen = " + this.activity.mPriceDotLen);
            // Each pass deletes one character just past the limit. That edit makes
            // afterTextChanged run again, so longer overflows are trimmed one character per call.
            // With a limit of 2, "1.234" has its dot at 1 and three decimals, so delete(4, 5)
            // leaves "1.23".
            if ((price.length() - posDot) - 1 > this.activity.mPriceDotLen) {
                AppLog.debug("dot", "afterTextChanged:delete");
                s.delete(this.activity.mPriceDotLen + posDot + 1, posDot + this.activity.mPriceDotLen + 2);
                return;
            }
        }
        AppLog.debug("price", "[TextWatcher][afterTextChanged]" + s);
    }

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence s, int begin, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence s, int begin, int before, int count) {
    }
}
