/*
 * An empty Activity that adds nothing to the platform class.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.app.Activity;

public class TradeIPOActivity extends Activity {
}
