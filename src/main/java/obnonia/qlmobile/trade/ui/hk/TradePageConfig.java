/*
 * A plain holder of four indexes read by the trade panel. The buy pair picks the starting market
 * and type buttons, and the sell market index decides when tradeType becomes a sell. Values are
 * set once through the constructor.
 */
package obnonia.qlmobile.trade.ui.hk;

/**
 * Button indexes of the trade panel's market and type selectors that stand for a buy and a sell.
 * A negative index means the page offers no such button.
 */
public class TradePageConfig {
    public int buyMarketIndex;
    public int buyTypeIndex;
    public int sellMarketIndex;
    public int sellTypeIndex;

    public TradePageConfig(int buyMarketIndex, int buyTypeIndex, int sellMarketIndex, int sellTypeIndex) {
        this.buyMarketIndex = buyMarketIndex;
        this.buyTypeIndex = buyTypeIndex;
        this.sellMarketIndex = sellMarketIndex;
        this.sellTypeIndex = sellTypeIndex;
    }
}
