/*
 * TabActivity subclass overriding nothing, so it keeps the default behaviour.
 */
package obnonia.qlmobile.trade.finance;

import android.app.TabActivity;

public class TradeTabHost_Finance extends TabActivity {
}
