/*
 * Count-down that drives the OTP resend button. Each tick disables the button and shows the
 * seconds left. On finish it shows 0s and re-enables the button unless retryCount is zero.
 */
package obnonia.qlmobile.trade.ui;

import android.os.CountDownTimer;

import obnonia.qlmobile.zhaoyin.hk.R;

class ResendCountDownTimer extends CountDownTimer {
	TradeLoginActivity activity;

	public void onTick(long millisUntilFinished) {
		String btnText = this.activity.getResources().getString(R.string.fa_resend).replace("remainTimes",
				String.valueOf(this.activity.retryCount));
		this.activity.countDownButton.setEnabled(false);
		this.activity.countDownButton.setText(btnText);
		// The milliseconds are integer-divided, so 2999 ms shows as 2s.
		this.activity.hkButton.setText(millisUntilFinished / 1000L + "s");
		this.finished = false;
	}

	private boolean finished;

	protected ResendCountDownTimer() {
		// Zero duration and interval go to the superclass. activity is not set here, and both
		// callbacks dereference it, so it has to be assigned before the timer runs.
		super(0L, 0L);
	}

	public void onFinish() {
		String btnText = this.activity.getResources().getString(R.string.fa_resend).replace("remainTimes",
				String.valueOf(this.activity.retryCount));
		this.activity.hkButton.setText("0s");
		this.activity.countDownButton.setText(btnText);
		if (this.activity.retryCount == 0) {
			this.activity.countDownButton.setEnabled(false);
		} else {
			this.activity.countDownButton.setEnabled(true);
		}
		this.finished = true;
	}
}
