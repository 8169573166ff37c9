/*
 * View subclass with no behaviour of its own; the (Context, AttributeSet) constructor lets layout
 * XML inflate it.
 */
package obnonia.qlmobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class FloatView extends View {
	public FloatView(Context context) {
		super(context);
	}

	public FloatView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
