/*
 * Activity subclass overriding nothing, so it keeps Activity's default behaviour.
 */
package obnonia.qlmobile.ui;

import android.app.Activity;

public class InfoDetailActivity extends Activity {
}
