/*
 * Exposes ScrollLayout's listener field through a setter and adds an instant page jump that
 * bypasses the Scroller animation.
 */
package obnonia.qlmobile.tools;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 经纪队列用的分页容器：可设翻页回调，可直接跳到某页
 */
public class MyScrollLayout extends ScrollLayout
{
	public MyScrollLayout(Context context)
	{
		super(context);
	}

	public MyScrollLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setPageChangeListener(PageChangeListener listener)
	{
		this.pageListener = listener;
	}

	/**
	 * 不滚动动画，直接显示指定页
	 */
	public void setCurrentPage(int page)
	{
		page = Math.max(0, Math.min(page, getPageCount() - 1));
		// Stopping the Scroller first lets onLayout, which realigns only when the Scroller is
		// finished, keep this page. With no pages, the clamp gives page 0.
		scroller.forceFinished(true);
		scrollTo(page * getWidth(), 0);
		setPage(page);
	}
}
