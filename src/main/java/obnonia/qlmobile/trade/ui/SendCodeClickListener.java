/*
 * On click, starts the button's countdown and then asks VerifyHandler to send an OTP with type
 * "S". VerifyHandler also stores that type as the activity's sendWay.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;

import obnonia.qlmobile.view.CountDownButton;

class SendCodeClickListener implements View.OnClickListener
{
	final VerifyHandler verifyHandler;
	final CountDownButton button;

	SendCodeClickListener(VerifyHandler verifyHandler, CountDownButton button)
	{
		this.verifyHandler = verifyHandler;
		this.button = button;
	}

	public void onClick(View v)
	{
		this.button.startTimer();
		this.verifyHandler.sendOtpByType("S");
	}
}
