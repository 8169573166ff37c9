/*
 * Runs the countdown for a button. While counting, each tick disables the button and writes the
 * whole seconds left. At the end, the button is restored unless setCancelled(true) was called
 * after the last tick.
 */
package obnonia.qlmobile.view;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * Countdown of CountDownButton: while counting, the button is disabled and shows the seconds left; at the end it is enabled again.
 */
class ButtonCountTimer extends CountDownTimer
{
	final Button button;
	private boolean cancelled;

	ButtonCountTimer(CountDownButton owner, long millisInFuture, long countDownInterval, Button button)
	{
		super(millisInFuture, countDownInterval);
		this.button = button;
	}

	void setCancelled(boolean cancelled)
	{
		this.cancelled = cancelled;
	}

	@Override
	public void onTick(long millisUntilFinished)
	{
		// Every tick resets the cancelled flag. A cancel made before a later tick therefore no
		// longer blocks onFinish from restoring the button.
		this.cancelled = false;
		this.button.setEnabled(false);
		// Integer division drops the fraction; for example, 59500 ms left shows as "59s".
		this.button.setText(millisUntilFinished / 1000L + "s");
	}

	@Override
	public void onFinish()
	{
		if (!this.cancelled)
		{
			this.button.setText("获取验证码");
			this.button.setEnabled(true);
		}
	}
}
