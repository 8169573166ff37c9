/*
 * onInterceptTouchEvent claims horizontal drags from the children, and onTouchEvent follows the
 * finger within the page range. On release, scrollToPage starts a Scroller animation that
 * computeScroll advances frame by frame. curPage survives layout passes, and onLayout realigns to
 * it whenever no animation is running.
 */
package obnonia.qlmobile.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 横向分页容器：可见的子控件并排摆放，每页一个，松手后由 Scroller 对齐到最近的页，翻页时通知 pageListener
 */
public class ScrollLayout extends ViewGroup
{
	public PageChangeListener pageListener;
	protected Scroller scroller;
	protected int curPage;
	private float lastX;
	private float downX;
	private boolean dragging;
	private final int touchSlop;

	public ScrollLayout(Context context)
	{
		this(context, null);
	}

	public ScrollLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** 可见子控件数即页数 */
	public int getPageCount()
	{
		int count = 0;
		for (int i = 0; i < getChildCount(); i++)
		{
			if (getChildAt(i).getVisibility() != View.GONE)
				count++;
		}
		return count;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Every visible child is forced to exactly the container's width. The height is that of
		// the tallest child, resolved against the parent's spec.
		int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int height = 0;
		for (int i = 0; i < getChildCount(); i++)
		{
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE)
				continue;
			child.measure(childWidth, heightMeasureSpec);
			height = Math.max(height, child.getMeasuredHeight());
		}
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		int left = 0;
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++)
		{
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE)
				continue;
			child.layout(left, 0, left + width, child.getMeasuredHeight());
			left += width;
		}
		if (scroller.isFinished())
			scrollTo(curPage * width, 0);
	}

	/**
	 * 滚动到指定页（超出范围时取最近的页），并通知翻页
	 */
	public void scrollToPage(int page)
	{
		page = Math.max(0, Math.min(page, getPageCount() - 1));
		int dx = page * getWidth() - getScrollX();
		// The duration equals the distance in milliseconds; for example, going from 0 to page 1 at
		// width 480 takes 480 ms. setPage runs right away, before the animation ends.
		scroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx));
		setPage(page);
		invalidate();
	}

	protected void setPage(int page)
	{
		curPage = page;
		if (pageListener != null)
			pageListener.onPageChanged(page);
	}

	@Override
	public void computeScroll()
	{
		if (scroller.computeScrollOffset())
		{
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			// Keeps requesting frames until the Scroller reports that it has finished.
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		if (ev.getAction() == MotionEvent.ACTION_DOWN)
		{
			downX = lastX = ev.getX();
			// A touch that lands during an animation is claimed at once, so it can stop the
			// scroll.
			dragging = !scroller.isFinished();
		}
		else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop)
		{
			// Only horizontal distance counts, so vertical movement leaves the events to the
			// children.
			dragging = true;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		float x = ev.getX();
		switch (ev.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished())
				scroller.abortAnimation();
			lastX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			int max = Math.max(0, (getPageCount() - 1) * getWidth());
			// Moving the finger left scrolls right by the same amount, clamped between the first
			// and last page.
			int scrollX = Math.max(0, Math.min(max, getScrollX() + (int) (lastX - x)));
			scrollTo(scrollX, 0);
			lastX = x;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			if (getWidth() > 0)
				scrollToPage((getScrollX() + getWidth() / 2) / getWidth());
			break;
		}
		// Always returns true, so the rest of the gesture keeps arriving here.
		return true;
	}
}
