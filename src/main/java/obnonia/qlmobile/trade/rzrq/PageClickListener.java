package obnonia.qlmobile.trade.rzrq;

import android.view.View;
import android.widget.AdapterView;

// “更多”页的一项：第 i 项打开第 i 页
class PageClickListener implements AdapterView.OnItemClickListener {
    final RR_TradeBuySellActivity activity;

    PageClickListener(RR_TradeBuySellActivity rR_TradeBuySellActivity) {
        this.activity = rR_TradeBuySellActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.activity.switchPage(position);
    }
}
