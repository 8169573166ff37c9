/*
 * Steps the trade amount field down by the activity's mAmountStep when its button is clicked,
 * clamping the result at zero and doing nothing while the field is empty.
 */
package obnonia.qlmobile.trade.rzrq;

import android.view.View;

class AmountMinusListener implements View.OnClickListener {
    final RR_TradeBuySell_ZJHK activity;

    AmountMinusListener(RR_TradeBuySell_ZJHK rR_TradeBuySell_ZJHK) {
        this.activity = rR_TradeBuySell_ZJHK;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        int new_amount;
        String str_amount = this.activity.mEditTradeAmount.getText().toString();
        if (str_amount.length() > 0) {
            int amount = 0;
            try {
                // Whole numbers parse directly, while text such as "250.7" falls back to a double
                // and is truncated to 250.
                amount = Integer.parseInt(str_amount);
            } catch (Exception e) {
                amount = (int) Double.parseDouble(str_amount);
            }
            // A negative amount is rewritten as "0" without stepping.
            if (amount < 0) {
                this.activity.mEditTradeAmount.setText("0");
                return;
            }
            // With a step of 100, an amount of 50 gives -50, which the next check turns into 0.
            int new_amount2 = amount - this.activity.mAmountStep;
            if (new_amount2 < 0) {
                new_amount = 0;
            } else {
                new_amount = new_amount2;
            }
            String strAmount = String.valueOf(new_amount);
            this.activity.mEditTradeAmount.setText(strAmount);
        }
    }
}
