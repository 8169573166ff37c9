package obnonia.qlmobile.trade.rzrq;

import android.view.View;
import android.widget.AdapterView;

// An item of the "more" page: item i opens page i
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
