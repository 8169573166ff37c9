package obnonia.qlmobile.trade.ui;

import android.view.View;
import android.widget.EditText;

/**
 * Sends the typed code with "1" when sendWay is "S" and "2" when it is "T". Other values send
 * nothing.
 */
class SubmitCodeListener implements View.OnClickListener
{
	final VerifyHandler handler;
	final EditText codeInput;

	SubmitCodeListener(VerifyHandler handler, EditText codeInput)
	{
		this.handler = handler;
		this.codeInput = codeInput;
	}

	public void onClick(View v)
	{
		if (this.handler.activity.sendWay.equals("S"))
			this.handler.activity.sendVerification(this.codeInput.getText().toString(), "1");
		else if (this.handler.activity.sendWay.equals("T"))
			this.handler.activity.sendVerification(this.codeInput.getText().toString(), "2");
	}
}
