/*
 * Drives paging of the transfer record list from scroll events on the owning screen.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.widget.AbsListView;

/**
 * When the last row comes into view and fewer rows than the total are listed, the next page of
 * records is requested.
 */
class TransferScrollListener implements AbsListView.OnScrollListener
{
	final SH_TradeTransfer_HVList_Base base;

	TransferScrollListener(SH_TradeTransfer_HVList_Base base)
	{
		this.base = base;
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		// For example, with 50 rows listed, a total of 120 and the last row visible,
		// queryRecords(50) is sent. The totalItemCount check skips an empty list. The loading
		// check stops the many scroll events fired before the reply from sending duplicate
		// requests.
		if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && !this.base.loading
				&& this.base.rowList.size() < this.base.totalCount)
			this.base.queryRecords(this.base.rowList.size());
	}

	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
	}
}
