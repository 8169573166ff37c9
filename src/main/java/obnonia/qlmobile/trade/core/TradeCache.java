/*
 * An empty class with no fields or methods.
 */
package obnonia.qlmobile.trade.core;

public class TradeCache {
}
