/*
 * Turns a tap in the holdings list into a sell on the trade panel, passing the tapped row's full
 * field map.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

import obnonia.qlmobile.tools.HVListView;

/**
 * A tap on a holding (not while scrolling) opens the sell panel for it.
 */
class HoldingItemClickListener implements AdapterView.OnItemClickListener {

    final SGT_TradeBuySellActivity activity;

    HoldingItemClickListener(SGT_TradeBuySellActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long l) {
        // Positions past the last row belong to the loading footer, so with 20 holdings a tap at
        // position 20 is ignored. A tap during a horizontal scroll is ignored too.
        if(activity.holdings.listView.state != HVListView.STATE_SCROLLING && i < activity.holdings.extendList.size()) {
            activity.tradePanel.sellFromHolding((Map)activity.holdings.extendList.get(i));
        }
    }

}
