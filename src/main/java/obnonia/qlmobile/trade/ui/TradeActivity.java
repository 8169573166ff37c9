/*
 * Empty Activity subclass with no behaviour of its own.
 */
package obnonia.qlmobile.trade.ui;

import android.app.Activity;

public class TradeActivity extends Activity {
}
