/*
 * TextView subclass that adds no behaviour; its constructors only forward to TextView, and the
 * (Context, AttributeSet) one allows inflation from layout XML.
 */
package obnonia.qlmobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class IndexMarqueeView extends TextView {
	public IndexMarqueeView(Context context) {
		super(context);
	}

	public IndexMarqueeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
