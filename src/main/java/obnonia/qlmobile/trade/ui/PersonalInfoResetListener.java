/*
 * Dialog button listener that empties the name and ID fields of TradePersonalInfoActivity and
 * restores their hints from the activity's configuration.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class PersonalInfoResetListener implements DialogInterface.OnClickListener
{
	final TradePersonalInfoActivity activity;

	PersonalInfoResetListener(TradePersonalInfoActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		// Text is cleared first, because a hint only shows while its field is empty.
		this.activity.nameEdit.setText("");
		this.activity.idEdit.setText("");
		this.activity.nameEdit.setHint(this.activity.config.hints.nameHint);
		this.activity.idEdit.setHint(this.activity.config.hints.idHint);
	}
}
