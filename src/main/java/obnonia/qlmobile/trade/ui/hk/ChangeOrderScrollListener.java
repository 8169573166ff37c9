/*
 * Drives paging of the change-order list. onScroll records the first visible row and the visible
 * count in base; when scrolling stops, onScrollStateChanged compares the adapter count with
 * totalCount and asks for 50 more rows while nothing is loading.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.widget.AbsListView;

class ChangeOrderScrollListener implements AbsListView.OnScrollListener {

    final SGT_TradeBuySell_ChangeOrder_Base base;

    ChangeOrderScrollListener(SGT_TradeBuySell_ChangeOrder_Base base) {
        this.base = base;
    }

    @Override
    public void onScroll(AbsListView absListView, int first, int visible, int total) {
        base.visibleCount = visible;
        base.firstVisible = first;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int state) {
        // When scrolling stops, request the next page if not everything is loaded yet
        if(state == SCROLL_STATE_IDLE && !base.loading) {
            base.loadedCount = base.adapter.getCount();
            if(base.loadedCount < base.totalCount) {
                // The loading flag and the adapter's loading state are set only when the list has
                // not moved back up since the last request, but requestData(0) is sent either way.
                // Example: if the first visible row moved from 40 to 30, a request still goes out
                // without the loading state.
                if(base.lastFirstVisible <= base.firstVisible) {
                    base.loading = true;
                    base.adapter.setLoading(true);
                }
                base.pageSize = 50;
                base.lastFirstVisible = base.firstVisible;
                base.requestData(0);
            }
        }
    }

}
