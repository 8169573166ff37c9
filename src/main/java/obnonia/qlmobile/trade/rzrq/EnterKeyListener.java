package obnonia.qlmobile.trade.rzrq;

import android.view.KeyEvent;
import android.view.View;

import obnonia.qlmobile.tools.AppLog;

class EnterKeyListener implements View.OnKeyListener {
    final RR_TradeBuySell_ZJHK activity;

    EnterKeyListener(RR_TradeBuySell_ZJHK rR_TradeBuySell_ZJHK) {
        this.activity = rR_TradeBuySell_ZJHK;
    }

    @Override // android.view.View.OnKeyListener
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the Enter key's press acts, so a press and release query once. An
        // empty serial number returns false so the key keeps its default handling; otherwise the
        // press is consumed.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            String str = this.activity.mEditSerialNo.getText().toString();
            if (str.length() <= 0) {
                return false;
            }
            AppLog.debug("RR_TradeBuySell_ZJHK", "OnKeyListener, code = enter, str = " + str);
            this.activity.queryBySerialNo();
            return true;
        }
        return false;
    }
}
