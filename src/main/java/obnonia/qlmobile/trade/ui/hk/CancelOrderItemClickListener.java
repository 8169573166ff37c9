/*
 * Opens the detail view for a tapped row of the cancel-order list. It copies that row's RowData,
 * detail map and extend map into order, then calls showDetail.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

import obnonia.qlmobile.tools.AppLog;
import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.trade.ui.RowData;

class CancelOrderItemClickListener implements AdapterView.OnItemClickListener {

    final SGT_TradeBuySell_CancelOrder order;

    CancelOrderItemClickListener(SGT_TradeBuySell_CancelOrder order) {
        this.order = order;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long l) {
        // A tap that arrives while the list is in STATE_SCROLLING is only logged, so scrolling
        // sideways never opens a row.
        if(order.listView.state == HVListView.STATE_SCROLLING) {
            AppLog.verbose("SGT_TradeBuySell_CancelOrder", "onItemClick--->Scrolling");
        } else if(i < order.rowList.size()) {
            // The three lists are read at the same index, so they must stay aligned. Only rowList
            // is bounds-checked here.
            order.selectedRow = (RowData)order.rowList.get(i);
            order.detailData = (Map)order.detailList.get(i);
            order.extendData = (Map)order.extendList.get(i);
            // selectedRow and both maps are stored even when a map is null; in that case
            // showDetail is skipped and an error is logged.
            if(order.detailData != null && order.extendData != null) {
                order.showDetail();
            } else {
                AppLog.error("SGT_TradeBuySell_CancelOrder", "mListDetailData==null || mListExtendData==null");
            }
        }
    }

}
