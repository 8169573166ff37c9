/*
 * On click, reads seven text fields of TradePersonalInfoActivity as strings and passes them to
 * saveInfo together with two limits from the activity's settings.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;

class PersonalInfoSaveListener implements View.OnClickListener
{
	final TradePersonalInfoActivity activity;

	PersonalInfoSaveListener(TradePersonalInfoActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View v)
	{
		// Arguments follow saveInfo's order: name, ID, phone, address, zip, email, fax, user
		// limit, an empty string, then password limit.
		this.activity.saveInfo(
      this.activity.nameEdit.getText().toString(), 
      this.activity.idEdit.getText().toString(), 
      this.activity.phoneEdit.getText().toString(), 
      this.activity.addressEdit.getText().toString(), 
      this.activity.zipEdit.getText().toString(), 
      this.activity.emailEdit.getText().toString(), 
      this.activity.faxEdit.getText().toString(), 
      this.activity.settings.userLimit, "", 
      this.activity.settings.passwordLimit);
	}
}
