/*
 * Builds the change-order list for function 30 and keeps the activity's trade panel for the
 * row-click listener. It also reads the numeric buy/sell flag of any row in extendList.
 */
package obnonia.qlmobile.trade.ui.hk;

import java.util.Map;

/**
 * The list of today's orders (30) with their modify flags and markets. Tapping a modifiable row puts
 * the trade panel in modify mode with that order.
 */
public class SGT_TradeBuySell_ModifyOrder extends SGT_TradeBuySell_ChangeOrder_Base {

    public static final int FUNCTION = 30;

    public final SGT_TradeBuySell_SendOrder_Base tradePanel;
    // 1 buy, 2 sell
    public int buySellFlag;

    public SGT_TradeBuySell_ModifyOrder(SGT_TradeBuySellActivity activity) {
        super(activity, FUNCTION);
        tradePanel = activity.tradePanel;
        listView.setOnItemClickListener(new ModifyOrderItemClickListener(this));
    }

    /**
     * Reads the entry of row i in extendList. A missing entry becomes an empty string through
     * text, and parseInt then throws NumberFormatException, so a missing or non-numeric flag gives
     * 0.
     */
    public int getBuySellFlag(int i) {
        try {
            return Integer.parseInt(SGT_TradeBuySell_SendOrder_Base.text(((Map)extendList.get(i)).get("\u4e70\u5356\u6807\u5fd7")));
        } catch(NumberFormatException e) {
            return 0;
        }
    }

}
