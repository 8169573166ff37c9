/*
 * TabActivity subclass overriding nothing, so it keeps the default behaviour.
 */
package obnonia.qlmobile.trade.fund;

import android.app.TabActivity;

public class TradeTabHost_Fund extends TabActivity {
}
