/*
 * Spinner listener that stores the chosen SafeType on the app, where TradeSessionManager reads its
 * value. It also enables or disables the security value controls.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;
import android.widget.AdapterView;

import obnonia.qlmobile.trade.core.SafeType;

/**
 * Security mode spinner: the chosen item becomes the security mode used to log in; with value 1 no security value is used, and the security value field and button are disabled.
 */
class SafeTypeSelectedListener implements AdapterView.OnItemSelectedListener
{
	final TradeLoginActivity activity;

	SafeTypeSelectedListener(TradeLoginActivity activity)
	{
		this.activity = activity;
	}

	public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
		this.activity.app.safeType = (SafeType) this.activity.app.safeTypes.get(position);
		// Example: value 1 disables both the field and the button, and any other value enables
		// them.
		boolean used = this.activity.app.safeType.value != 1;
		this.activity.safeValueEdit.setEnabled(used);
		this.activity.safeValueButton.setEnabled(used);
	}

	public void onNothingSelected(AdapterView<?> parent)
	{
	}
}
