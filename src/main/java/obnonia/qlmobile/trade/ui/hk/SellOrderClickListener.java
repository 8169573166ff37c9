/*
 * Returns from the sell-order screen to the page it came from, clearing app.subPageOpen. When the
 * sell started from a holding, it goes to the holdings page; when fromPage is PAGE_CHANGE, it goes
 * to the change page and reloads that page's order list.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

import obnonia.qlmobile.tools.AppLog;

class SellOrderClickListener implements View.OnClickListener {

    final SGT_TradeBuySell_SellOrder order;

    SellOrderClickListener(SGT_TradeBuySell_SellOrder order) {
        this.order = order;
    }

    @Override
    public void onClick(View view) {
        // sellFromStock is checked first, so it wins even when fromPage is PAGE_CHANGE. With
        // neither condition true, the click does nothing.
        if(order.sellFromStock) {
            AppLog.info("SGT_TradeBuySell_SellOrder", "--->Keep Stock");
            order.app.stockHoldingView.currentPage = SGT_TradeBuySellActivity.PAGE_HOLDING;
            order.app.stockHoldingView.switchPage(SGT_TradeBuySellActivity.PAGE_HOLDING, order.app.stockHoldingView.pageContainer);
            order.app.subPageOpen = false;
        } else if(order.fromPage == SGT_TradeBuySellActivity.PAGE_CHANGE) {
            AppLog.info("SGT_TradeBuySell_SellOrder", "--->Modify");
            order.app.orderQueryView.currentPage = SGT_TradeBuySellActivity.PAGE_CHANGE;
            order.app.orderQueryView.switchPage(SGT_TradeBuySellActivity.PAGE_CHANGE, order.app.orderQueryView.pageContainer);
            order.app.subPageOpen = false;
            // The change-order list is emptied before requestData(1) asks for fresh rows.
            order.app.orderQueryView.changeOrder.clearList();
            order.app.orderQueryView.changeOrder.requestData(1);
        }
    }

}
