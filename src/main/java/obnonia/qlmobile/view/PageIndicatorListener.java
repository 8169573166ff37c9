/*
 * Keeps three dot images in step with page-change callbacks: for each page number it sets the
 * matching dot to the on drawable and every other dot to off.
 */
package obnonia.qlmobile.view;

import android.widget.ImageView;

import obnonia.qlmobile.tools.PageChangeListener;
import obnonia.qlmobile.zhaoyin.hk.R;

/**
 * When the right panel turns a page, lights the scroll-bar dot of the current page
 */
class PageIndicatorListener implements PageChangeListener
{
	final Ctrl_Trend_RightPanel panel;
	private final ImageView[] dots;

	PageIndicatorListener(Ctrl_Trend_RightPanel panel, ImageView page0, ImageView page1, ImageView page2)
	{
		this.panel = panel;
		this.dots = new ImageView[] { page0, page1, page2 };
	}

	public void onPageChanged(int page)
	{
		for (int i = 0; i < dots.length; i++)
		{
			// The array order fixes which page each dot stands for; a page outside 0 to 2 matches
			// no index, so all three dots turn off.
			dots[i].setImageResource(i == page ? R.drawable.on : R.drawable.off);
		}
	}
}
