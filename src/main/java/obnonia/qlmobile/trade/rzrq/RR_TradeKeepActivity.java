/*
 * Empty activity used as the holdings tab, index 1, of TradeTabHost_RZRQ.
 */
package obnonia.qlmobile.trade.rzrq;

import android.app.Activity;

public class RR_TradeKeepActivity extends Activity {
}
