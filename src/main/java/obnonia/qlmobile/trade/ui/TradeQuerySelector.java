/*
 * Lets a query list hand the tapped row's code or order number back to its caller.
 */
package obnonia.qlmobile.trade.ui;

/**
 * The screen that opened a trade query (app.tradeQuery): a tapped row hands back the stock code
 * (query type 1) or the order number (types 2 and 3).
 */
public interface TradeQuerySelector {
	void select(int queryType, String value);
}
