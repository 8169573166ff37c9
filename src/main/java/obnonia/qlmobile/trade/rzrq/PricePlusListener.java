/*
 * Raises the price field by one unit of its last allowed decimal place and writes it back through
 * setPrice, formatted to mPriceDotLen decimals. An empty field is left alone.
 */
package obnonia.qlmobile.trade.rzrq;

import android.view.View;

import java.text.DecimalFormat;

import obnonia.qlmobile.tools.AppLog;

class PricePlusListener implements View.OnClickListener {
    final RR_TradeBuySell_ZJHK activity;

    PricePlusListener(RR_TradeBuySell_ZJHK rR_TradeBuySell_ZJHK) {
        this.activity = rR_TradeBuySell_ZJHK;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        String str = this.activity.mEditPrice.getText().toString();
        AppLog.debug("price", "onClick str = " + str);
        if (str.length() > 0) {
            // Step up by one unit of the last allowed decimal place
            int iTemp = (int) ((Double.parseDouble(str) * 100000.0d) + Math.pow(10.0d, 5 - this.activity.mPriceDotLen));
            // Uses the same hundred-thousandths scale as the minus button. With 2 decimals, "12.5"
            // becomes 1250000 + 1000 = 1251000, shown as "12.51". No upper bound is applied.
            double newPrice = iTemp / 100000.0d;
            String strFormat = new String();
            if (this.activity.mPriceDotLen == 2) {
                strFormat = "0.00";
            } else if (this.activity.mPriceDotLen == 3) {
                strFormat = "0.000";
            } else if (this.activity.mPriceDotLen == 4) {
                strFormat = "0.0000";
            }
            DecimalFormat df = new DecimalFormat(strFormat);
            String str_price = df.format(newPrice);
            this.activity.setPrice(str_price);
        }
    }
}
