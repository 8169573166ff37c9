package obnonia.qlmobile.trade.ui;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

/**
 * 动态口令模式的安全值按钮：切换安全值框的明文与掩码显示。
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
		boolean hidden = this.activity.safeValueEdit.getTransformationMethod() instanceof PasswordTransformationMethod;
		this.activity.safeValueEdit.setTransformationMethod(hidden ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod
				.getInstance());
	}
}
