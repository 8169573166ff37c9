package obnonia.qlmobile.trade.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import obnonia.qlmobile.view.CountDownButton;

/**
 * Keeps sendWay in step with the checked radio. "S" shows the send button and "T" hides it (0
 * is VISIBLE, 8 is GONE). The code field is cleared on every switch.
 */
class SendWayCheckedListener implements RadioGroup.OnCheckedChangeListener
{
	final VerifyHandler handler;
	final RadioButton smsRadio;
	final CountDownButton sendButton;
	final EditText codeInput;
	final RadioButton emailRadio;

	SendWayCheckedListener(VerifyHandler handler, RadioButton smsRadio, CountDownButton sendButton, EditText codeInput, RadioButton emailRadio)
	{
		this.handler = handler;
		this.smsRadio = smsRadio;
		this.sendButton = sendButton;
		this.codeInput = codeInput;
		this.emailRadio = emailRadio;
	}

	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		if (this.smsRadio.getId() == checkedId) {
			this.handler.activity.sendWay = "S";
			this.sendButton.setVisibility(View.VISIBLE);
			this.codeInput.getText().clear();
		} else if (this.emailRadio.getId() == checkedId) {
			this.handler.activity.sendWay = "T";
			this.sendButton.setVisibility(View.GONE);
			this.codeInput.getText().clear();
		}
	}
}
