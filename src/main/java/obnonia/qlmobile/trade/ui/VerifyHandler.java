/*
 * Drives the one-time-password step of trade login for TradeLoginActivity. Code 200 is dispatched
 * by arg1: 17 closes progress, 18 checks the OTP reply, 0 waits a second and sends the login, and
 * 1 ends the login and then opens the send-way dialog or starts login directly. The dialog's
 * radios, send button and verify button work through sendOtpByType and the activity's sendWay
 * field, which SubmitCodeListener reads on submit. Codes 201 to 204 show an error, lock, timeout
 * or disconnect dialog.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import obnonia.qlmobile.verify.state.VerifyState;
import obnonia.qlmobile.view.CountDownButton;
import obnonia.qlmobile.zhaoyin.hk.R;

class VerifyHandler extends Handler
{
	final TradeLoginActivity activity;

	VerifyHandler(TradeLoginActivity activity)
	{
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 200:
				handleVerifyStep(msg);
				break;
			case 201:
				showOtpError(msg);
				break;
			case 202:
				showLockDialog();
				break;
			case 204:
				showDisconnectDialog();
				break;
			case 203:
				showTimeoutDialog();
		}

		super.handleMessage(msg);
	}

	private void handleVerifyStep(Message msg)
	{
		// arg1 values other than 17, 18, 0 and 1 are ignored.
		switch (msg.arg1) {
			case 17:
				dismissProgress();
				break;
			case 18:
				handleOtpResult(this.activity.emailHelper.parseResponse(msg));
				break;
			case 0:
				onOtpSent();
				break;
			case 1:
				onVerifyRequest();
		}
	}

	private void dismissProgress()
	{
		this.activity.dismissLoginProgress();
	}

	private void onVerifyRequest()
	{
		this.activity.onLoginDone();
		// When no verification is needed, startLogin runs at once and no dialog is shown.
		if (this.activity.app.sessionState.needsVerify()) {
			showSendWayDialog();
		} else {
			this.activity.startLogin();
		}
	}

	private void showSendWayDialog()
	{
		View dialog_select_sendway = LayoutInflater.from(this.activity).inflate(
				R.layout.fa_user_contact_info, null);

		RadioGroup radioGroup = (RadioGroup)dialog_select_sendway.findViewById(R.id.sendway_radio_group);
		RadioButton radioSms = (RadioButton)dialog_select_sendway.findViewById(R.id.sms_sendway_radio);
		RadioButton radioEmail = (RadioButton)dialog_select_sendway.findViewById(R.id.email_sendway_radio);
		CountDownButton otpSendButton = (CountDownButton)dialog_select_sendway.findViewById(R.id.fa_send_btn);

		// Email is checked by default, so sendWay starts as "T" to match the checked radio.
		radioEmail.setChecked(true);
		this.activity.sendWay = "T";

		// The activity keeps this button, so showOtpError can later reset its timer.
		this.activity.countDownButton = otpSendButton;

		final EditText et_Code = (EditText)dialog_select_sendway.findViewById(R.id.fa_verification_code_et);

		otpSendButton.setOnClickListener(new SendCodeClickListener(this, otpSendButton));

		radioGroup.setOnCheckedChangeListener(new SendWayCheckedListener(this, radioSms, otpSendButton, et_Code, radioEmail));

		// The positive button is Cancel and the negative button is the verify action.
		// setCancelable(false) keeps back presses and outside taps from closing the dialog.
		this.activity.sendWayDialog = new android.app.AlertDialog.Builder(this.activity).setTitle(this.activity.getResources().getString(R.string.fa_select_sendway)).setView(dialog_select_sendway).setCancelable(false).setPositiveButton(
				android.R.string.cancel, new SendWayCancelListener(this)).setNegativeButton(this.activity.getResources().getString(R.string.fa_verify), new SendWayNegativeListener(this)).create();

		this.activity.sendWayDialog.show();

		// The click listeners are replaced only after show, because getButton returns the buttons
		// only once the dialog is shown. Replacing them also stops a click from closing the dialog
		// automatically.
		this.activity.sendWayDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new VerifyCancelListener(this));

		this.activity.sendWayDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new SubmitCodeListener(this, et_Code));
	}

	private void onOtpSent()
	{
		// The one-second sleep blocks this handler's thread before the login is sent.
		sleepOneSecond();
		if (this.activity.app.hasSavedAccount()) {
			this.activity.sendLogin();
		} else {
            this.activity.sendLoginForSelectedAccount();
		}
	}

	private void sleepOneSecond()
	{
		try {
			Thread.sleep(1000L);
		} catch (InterruptedException ignored) {
		}
	}

	private void handleOtpResult(VerifyState verifyState) {
		this.activity.dismissLoginProgress();
		// Only a passing check closes the send-way dialog and starts login. A failure leaves the
		// dialog open, shows an error and cancels the countdown.
		if (verifyState.isResultSixDigits()) {
			this.activity.dismissDialog(this.activity.sendWayDialog);
			this.activity.startLogin();
		} else {
			this.activity.showError(this.activity.getResources().getString(R.string.fa_otp_verify_fail));

			this.activity.cancelCountDown();
		}
	}

	/**
	 * Type "S" or "T". Any other value still shows progress and sets sendWay, but sends
	 * nothing.
	 */
	void sendOtpByType(String type) {
		this.activity.showProgress(this.activity.getResources().getString(R.string.fa_otp_sending));
		this.activity.sendWay = type;
		switch (type) {
			case "S":
				this.activity.sendVerifyCode();
				break;
			case "T":
				this.activity.sendVerifyCodeIfEmailSet();
		}
	}

	private void showDisconnectDialog()
	{
		this.activity.dismissLoginProgress();

		// The dialog is not cancelable, so its OK button is the only way out. That button also
		// dismisses the send-way and OTP error dialogs.
		new android.app.AlertDialog.Builder(this.activity).setTitle(R.string.trade_disconnect_title).setMessage(R.string.trade_disconnect_msg).setCancelable(
				false).setPositiveButton(
				"确定", new DismissDialogsListener(this)).create().show();
	}

	private void showLockDialog()
	{
		this.activity.dismissLoginProgress();

		new android.app.AlertDialog.Builder(this.activity).setTitle(R.string.trade_lock_title).setMessage(R.string.trade_lock_msg).setPositiveButton(
				"确定", new LockDialogOkListener(this)).create().show();
	}

	private void showTimeoutDialog()
	{
		this.activity.dismissLoginProgress();

		new android.app.AlertDialog.Builder(this.activity).setTitle(R.string.trade_timeout_title).setMessage(R.string.trade_timeout_msg).setPositiveButton(
				"确定", new TimeoutDialogOkListener(this)).create().show();
	}

	private void showOtpError(Message msg)
	{
		this.activity.dismissLoginProgress();

		String message = (String)msg.obj;
		// An empty message only closes the progress: no dialog is shown and the countdown is not
		// reset.
		if (message.length() > 0) {
			if (this.activity.countDownButton != null) {
				// The null check covers the case where no countdown button has been assigned.
				this.activity.countDownButton.resetTimer();
			}
			// The new dialog replaces any earlier one held in otpErrorDialog, which is the field
			// DismissDialogsListener closes.
			this.activity.otpErrorDialog = new android.app.AlertDialog.Builder(this.activity)
					.setTitle(R.string.trade_disconnect_title)
					.setMessage(message).setCancelable(false).setPositiveButton("确定", new OtpMessageOkListener(this)).create();

			this.activity.otpErrorDialog.show();
		}
	}
}
