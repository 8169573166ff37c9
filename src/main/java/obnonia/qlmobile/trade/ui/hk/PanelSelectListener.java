/*
 * One listener serves both selectors of the order panel, told apart by identity. The market
 * selector calls onMarketSelected; any other selector stores its index directly as orderType.
 */
package obnonia.qlmobile.trade.ui.hk;

/**
 * The trade panel's market selector sets buy or sell, its type selector the order type.
 */
class PanelSelectListener implements ButtonSelector.OnSelectListener {

    final SGT_TradeBuySell_SendOrder_Base base;

    PanelSelectListener(SGT_TradeBuySell_SendOrder_Base base) {
        this.base = base;
    }

    @Override
    public void onSelected(ButtonSelector selector, int index) {
        if(selector == base.marketSelector) {
            base.onMarketSelected(index);
        } else {
            base.orderType = index;
        }
    }

}
