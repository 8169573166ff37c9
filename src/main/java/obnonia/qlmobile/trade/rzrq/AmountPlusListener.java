/*
 * Steps the trade amount field up by the activity's mAmountStep on click, parsing the current text
 * the same way as the minus button and ignoring an empty field.
 */
package obnonia.qlmobile.trade.rzrq;

import android.view.View;

class AmountPlusListener implements View.OnClickListener {
    final RR_TradeBuySell_ZJHK activity;

    AmountPlusListener(RR_TradeBuySell_ZJHK rR_TradeBuySell_ZJHK) {
        this.activity = rR_TradeBuySell_ZJHK;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        String str_amount = this.activity.mEditTradeAmount.getText().toString();
        if (str_amount.length() > 0) {
            int amount = 0;
            int max = 0;
            try {
                amount = Integer.parseInt(str_amount);
                max = Integer.parseInt(this.activity.mTextMaxAmount.getText().toString());
            } catch (Exception e) {
                amount = (int) Double.parseDouble(str_amount);
                max = (int) Double.parseDouble(this.activity.mTextMaxAmount.getText().toString());
            }
            // The sum is written back as is: with a step of 100, "250.7" parses to 250 and becomes
            // "350".
            int new_amount = amount + this.activity.mAmountStep;
            String strAmount = String.valueOf(new_amount);
            this.activity.mEditTradeAmount.setText(strAmount);
        }
    }
}
