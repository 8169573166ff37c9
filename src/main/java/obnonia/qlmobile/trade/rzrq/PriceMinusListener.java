/*
 * Lowers the price field by one unit of its last allowed decimal place, floors the result at zero,
 * and writes it back through setPrice formatted to mPriceDotLen decimals.
 */
package obnonia.qlmobile.trade.rzrq;

import android.view.View;

import java.text.DecimalFormat;

class PriceMinusListener implements View.OnClickListener {
    final RR_TradeBuySell_ZJHK activity;

    PriceMinusListener(RR_TradeBuySell_ZJHK rR_TradeBuySell_ZJHK) {
        this.activity = rR_TradeBuySell_ZJHK;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        double newPrice;
        String str = this.activity.mEditPrice.getText().toString();
        if (str.length() > 0) {
            // Step down by one unit of the last allowed decimal place
            int iTemp = (int) ((Double.parseDouble(str) * 100000.0d) - Math.pow(10.0d, 5 - this.activity.mPriceDotLen));
            // The price is scaled to hundred-thousandths, so with 2 decimals the step is 10^3.
            // "12.5" gives 1250000 - 1000 = 1249000, which is 12.49. The int cast drops anything
            // below the fifth decimal.
            double steppedPrice = iTemp / 100000.0d;
            String strFormat = new String();
            // Only lengths 2, 3 and 4 get a pattern; any other length leaves the pattern empty.
            if (this.activity.mPriceDotLen == 2) {
                strFormat = "0.00";
            } else if (this.activity.mPriceDotLen == 3) {
                strFormat = "0.000";
            } else if (this.activity.mPriceDotLen == 4) {
                strFormat = "0.0000";
            }
            if (steppedPrice < 0.0d) {
                newPrice = 0.0d;
            } else {
                newPrice = steppedPrice;
            }
            DecimalFormat df = new DecimalFormat(strFormat);
            String str_price = df.format(newPrice);
            this.activity.setPrice(str_price);
        }
    }
}
