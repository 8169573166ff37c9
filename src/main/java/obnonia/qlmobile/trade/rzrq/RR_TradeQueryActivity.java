/*
 * Empty activity used as the query tab, index 2, of TradeTabHost_RZRQ.
 */
package obnonia.qlmobile.trade.rzrq;

import android.app.Activity;

public class RR_TradeQueryActivity extends Activity {
}
