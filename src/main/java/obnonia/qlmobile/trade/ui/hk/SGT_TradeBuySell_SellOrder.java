/*
 * A sub page that reuses the order panel. open records the page that was current, marks a sub page
 * as open and switches the activity to PAGE_SELL. onModify and sellFromHolding both call open
 * before they fill the inputs, so the panel is on screen whether it is modifying an order or
 * selling a holding. The back button becomes visible here, and a tap on the page background goes
 * to a separate listener.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

import java.util.Map;

/**
 * The order panel opened as a sub page: selling a holding, or modifying an order of the change
 * list. Its back button returns to the page that opened it.
 */
public class SGT_TradeBuySell_SellOrder extends SGT_TradeBuySell_SendOrder_Base {

    // Number of the page that opened this one
    public int fromPage;

    public SGT_TradeBuySell_SellOrder(SGT_TradeBuySellActivity activity) {
        super(activity);
        View back = view.findViewById(obnonia.qlmobile.zhaoyin.hk.R.id.hk_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new SellOrderClickListener(this));
        view.setOnClickListener(new SellOrderNoopClickListener(this));
    }

    void open() {
        fromPage = tradeActivity.currentPage;
        app.subPageOpen = true;
        tradeActivity.switchPage(SGT_TradeBuySellActivity.PAGE_SELL, tradeActivity.pageContainer);
    }

    @Override
    void onModify() {
        // sellFromStock is cleared before the base onModify refills code, price and amount from
        // extendData and starts the lookup.
        sellFromStock = false;
        open();
        super.onModify();
    }

    // Sell from holdings: the code and the sellable quantity come from the holding row
    public void sellFromHolding(Map holding) {
        // modifyMode goes false first, so sendOrder builds a new order (171) instead of a modify
        // (31). initFromModifyOrder is cleared because the inputs now come from the holding, not
        // from an order.
        modifyMode = false;
        open();
        sellFromStock = true;
        initFromModifyOrder = false;
        marketSelector.setSelectedButtonByIndex(tradeActivity.pageConfig.sellMarketIndex);
        stockCodeEdit.setText(text(holding.get("\u8bc1\u5238\u4ee3\u7801")));
        // The amount starts at the holding's full sellable quantity. queryStock then looks up the
        // code, and sends nothing when the holding has no code.
        amountEdit.setText(text(holding.get("\u53ef\u5356\u6570\u91cf")));
        queryStock();
    }

}
