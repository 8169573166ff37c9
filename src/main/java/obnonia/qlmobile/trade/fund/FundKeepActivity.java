/*
 * Activity subclass overriding nothing, so it keeps Activity's default behaviour.
 */
package obnonia.qlmobile.trade.fund;

import android.app.Activity;

public class FundKeepActivity extends Activity {
}
