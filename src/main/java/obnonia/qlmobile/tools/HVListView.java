/*
 * Extends ListView touch handling. The first movement past the touch slop decides between vertical
 * and horizontal, and horizontal drags become a column offset that scrollColumns applies to the
 * header and to every visible row. Only scrollColumns moves children, so rows laid out later keep
 * their old position until it runs again.
 */
package obnonia.qlmobile.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

// 可纵向、横向滚动的列表：各行与表头共用一个横向偏移 offsetX
public class HVListView extends ListView {
	public static final int STATE_IDLE = 0;
	public static final int STATE_SCROLLING = 1;
	// 手指按下后移动过就为 STATE_SCROLLING，直到下一次按下；点击监听据此忽略滑动
	public int state = STATE_IDLE;
	public View headerView;
	public int offsetX;
	private final int touchSlop;
	private float downX, downY, lastX;
	private boolean horizontal;

	public HVListView(Context context) {
		this(context, null);
	}

	public HVListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setHeaderView(View header) {
		headerView = header;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			downY = ev.getY();
			horizontal = false;
			state = STATE_IDLE;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX, dy = ev.getY() - downY;
			if (state == STATE_IDLE && (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop)) {
				state = STATE_SCROLLING;
				// Once chosen, the direction stays locked for the rest of the gesture.
				horizontal = Math.abs(dx) > Math.abs(dy);
			}
			if (horizontal) {
				scrollColumns((int) (lastX - ev.getX()));
				lastX = ev.getX();
				// Horizontal moves are consumed and not passed to ListView, so the list does not
				// scroll vertically at the same time.
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	// 横向移动 dx 像素，限制在表头内容宽度之内
	public void scrollColumns(int dx) {
		int width = 0;
		if (headerView instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) headerView;
			for (int i = 0; i < group.getChildCount(); i++)
				width += group.getChildAt(i).getWidth();
		}
		// Clamped to 0..max(0, content width - list width). For example, with header children 800
		// px wide, a list 480 px wide and offsetX 300, dx 50 gives 320.
		offsetX = Math.max(0, Math.min(Math.max(0, width - getWidth()), offsetX + dx));
		if (headerView != null)
			headerView.scrollTo(offsetX, 0);
		for (int i = 0; i < getChildCount(); i++)
			if (getChildAt(i) instanceof ViewGroup)
				getChildAt(i).scrollTo(offsetX, 0);
	}
}
