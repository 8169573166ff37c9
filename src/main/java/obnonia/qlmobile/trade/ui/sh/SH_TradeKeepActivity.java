/*
 * An empty activity that adds nothing to the platform Activity.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.app.Activity;

public class SH_TradeKeepActivity extends Activity {
}
