/*
 * Turns a click on the quarter, half, three-quarter or all button into a seek bar position derived
 * from the maximum amount text. It highlights the clicked button and restores the previously
 * selected one, tracking the choice in the activity's mSelectedButton.
 */
package obnonia.qlmobile.trade.rzrq;

import android.view.View;
import android.widget.Button;

import obnonia.qlmobile.tools.AppLog;
import obnonia.qlmobile.zhaoyin.hk.R;

class AmountRatioListener implements View.OnClickListener {
    final RR_TradeBuySell_ZJHK activity;

    AmountRatioListener(RR_TradeBuySell_ZJHK rR_TradeBuySell_ZJHK) {
        this.activity = rR_TradeBuySell_ZJHK;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        int ret;
        int num;
        try {
            num = Integer.parseInt(this.activity.mTextMaxAmount.getText().toString());
        } catch (Exception e) {
            num = (int) Double.parseDouble(this.activity.mTextMaxAmount.getText().toString());
        }
        // A maximum of zero or less resets the seek bar and leaves the button highlights as they
        // were.
        if (num <= 0) {
            AppLog.error("RR_TradeBuySell_ZJHK", "button_amount_lv_Listener->num<0!");
            this.activity.mSeekAmount.setProgress(0);
        } else {
            // Take the chosen fraction of the maximum, rounded up to a whole lot of 100
            if (v == this.activity.mBtnQuarter) {
                ret = num / 4;
                if (ret % 100 > 0) {
                    // Rounds up to the next multiple of 100, so with a maximum of 1050 a quarter
                    // is 262 and becomes 300.
                    ret = ((ret / 100) + 1) * 100;
                }
            } else if (v == this.activity.mBtnHalf) {
                ret = num / 2;
                if (ret % 100 > 0) {
                    ret = ((ret / 100) + 1) * 100;
                }
            } else if (v == this.activity.mBtnThreeQuarters) {
                ret = (num * 3) / 4;
                if (ret % 100 > 0) {
                    ret = ((ret / 100) + 1) * 100;
                }
            } else {
                // All uses the maximum unrounded, and any other view gives 0.
                ret = v == this.activity.mBtnAll ? num : 0;
            }
            AppLog.debug("RR_TradeBuySell_ZJHK", "num = " + num + ", ret = " + ret);
            if (this.activity.mSelectedButton != null) {
                this.activity.mSelectedButton.setBackgroundResource(R.drawable.sh_trade_check_n);
            }
            v.setBackgroundResource(R.drawable.sh_trade_check_d);
            this.activity.mSelectedButton = (Button) v;
            // Progress counts hundreds, so 300 sets 3, and All with a maximum of 1050 sets 10
            // after integer division.
            this.activity.mSeekAmount.setProgress(ret / 100);
        }
    }
}
