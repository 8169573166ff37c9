/*
 * Button handler that toggles the security value field between masked and plain text.
 */
package obnonia.qlmobile.trade.ui;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

/**
 * Security value button in dynamic password mode: switches the security value field between plain and masked text.
 */
class SafeValueClickListener implements View.OnClickListener
{
	final TradeLoginActivity activity;

	SafeValueClickListener(TradeLoginActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View v)
	{
		// Any transformation other than password masking, including none, counts as visible, so
		// the next click masks the field.
		boolean hidden = this.activity.safeValueEdit.getTransformationMethod() instanceof PasswordTransformationMethod;
		this.activity.safeValueEdit.setTransformationMethod(hidden ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod
				.getInstance());
	}
}
