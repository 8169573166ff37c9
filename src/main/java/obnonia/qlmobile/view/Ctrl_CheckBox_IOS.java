/*
 * A checkbox that shows its state through its background, btn_receive when checked and
 * btn_notreceive when not, swapped in setChecked before the checked state itself changes.
 */
package obnonia.qlmobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import obnonia.qlmobile.zhaoyin.hk.R;

public class Ctrl_CheckBox_IOS extends CheckBox
{
		@SuppressWarnings("unused")
		private static final String TAG = Ctrl_CheckBox_IOS.class.getSimpleName();
	 
	public Ctrl_CheckBox_IOS(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		// The background follows whatever checked state the attributes produced; the context-only
		// constructor below has no attributes and starts unchecked.
		setBackgroundResource(isChecked() ? R.drawable.btn_receive : R.drawable.btn_notreceive);
	}

	public Ctrl_CheckBox_IOS(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setBackgroundResource(isChecked() ? R.drawable.btn_receive : R.drawable.btn_notreceive);
	}

	public Ctrl_CheckBox_IOS(Context context)
	{
		super(context);
		setBackgroundResource(R.drawable.btn_notreceive);
	}

	@Override
	public void setChecked(boolean checked)
	{
		if (checked)
		{
			setBackgroundResource(R.drawable.btn_receive);
		}
		else
		{
			setBackgroundResource(R.drawable.btn_notreceive);
		}
		
		super.setChecked(checked);
	}
}
