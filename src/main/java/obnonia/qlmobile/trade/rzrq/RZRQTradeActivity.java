/*
 * Empty activity used as the last tab, index 3, of TradeTabHost_RZRQ.
 */
package obnonia.qlmobile.trade.rzrq;

import android.app.Activity;

public class RZRQTradeActivity extends Activity {
}
