package obnonia.qlmobile.trade.rzrq;

import android.view.View;
import android.widget.AdapterView;

import obnonia.qlmobile.tools.AppLog;

class TradeTypeSelectedListener implements AdapterView.OnItemSelectedListener {
    final RR_TradeBuySell_ZJHK activity;

    TradeTypeSelectedListener(RR_TradeBuySell_ZJHK rR_TradeBuySell_ZJHK) {
        this.activity = rR_TradeBuySell_ZJHK;
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
        // mTradeTypeValue is 1-based, so the first spinner item gives 1. When nothing is selected,
        // the last value is kept.
        this.activity.mTradeTypeValue = pos + 1;
        AppLog.debug("RR_TradeBuySell_ZJHK", "mTradeTypeValue = " + this.activity.mTradeTypeValue + ", " + pos);
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
