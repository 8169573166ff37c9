/*
 * Tracks which rows of the query list are visible. When scrolling stops, it requests another page
 * of 50 rows as long as the adapter holds fewer rows than maxItems.
 */
package obnonia.qlmobile.trade.ui;

import android.widget.AbsListView;

class QueryScrollListener implements AbsListView.OnScrollListener
{
	final TradeQueryActivity_Base activity;

	QueryScrollListener(TradeQueryActivity_Base activity)
	{
		this.activity = activity;
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		this.activity.visibleCount = visibleItemCount;
		this.activity.firstVisible = firstVisibleItem;
	}

	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		if ((scrollState == SCROLL_STATE_IDLE) && (!this.activity.loadingMore))
		{
			this.activity.listCount = this.activity.adapter.getCount();
			if (this.activity.listCount < this.activity.maxItems)
			{
				// The loadingMore flag and the footer are set only when the first visible row has
				// reached the previous threshold. The threshold update and page request below run
				// either way.
				if (this.activity.nextThreshold <= this.activity.firstVisible) {
					this.activity.loadingMore = true;
					this.activity.adapter.showFooter(true);
				}

				this.activity.pageSize = 50;

				this.activity.nextThreshold = (this.activity.firstVisible + this.activity.visibleCount);
				this.activity.requestPage(0);
			}
		}
	}
}
