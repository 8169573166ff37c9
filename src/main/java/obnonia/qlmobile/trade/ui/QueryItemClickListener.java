/*
 * Handles a tap on a row of the query list. Taps while the list scrolls, or at a position past the
 * item count, are ignored. Otherwise funcId and queryType decide whether the tap is only logged or
 * a column value of the tapped row goes to tradeQuery.select, after which the activity finishes.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

import obnonia.qlmobile.tools.AppLog;
import obnonia.qlmobile.tools.HVListView;

class QueryItemClickListener implements AdapterView.OnItemClickListener {
	final TradeQueryActivity_Base activity;

	QueryItemClickListener(TradeQueryActivity_Base activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// A tap made during a scroll is dropped, so a drag is not taken as a selection.
		if (this.activity.listView.state == HVListView.STATE_SCROLLING) {
			AppLog.info("TradeQueryActivity_Base", "onItemClick--->Scrolling");
		} else if (position < this.activity.items.size())
		{
			// funcId 14100 only logs column 8 of the row and returns without selecting or
			// finishing.
			if (this.activity.funcId == 14100) {
				AppLog.debug("TradeQueryActivity_Base", "onItemClick TFD_LC_DZHTQS--->val = " + ((String)((Map) this.activity.rows.get(position)).get(Integer.valueOf(8))));
				return;
			}if (this.activity.queryType == 0) {
			AppLog.debug("TradeQueryActivity_Base", "onItemClick--->normal");
		} else if ((this.activity.queryType == 2) || (this.activity.queryType == 3)) {
			// Query types 2 and 3 select by the value in column 10.
			String str = (String)((Map) this.activity.rows.get(position)).get(10);

			AppLog.debug("TradeQueryActivity_Base", "onItemClick--->val = " + str);
			this.activity.app.tradeQuery.select(this.activity.queryType, str);
			this.activity.finish();
		} else {
			// Other types prefer column 8 and fall back to column 10 when column 8 is null or
			// empty. If both are empty, that null or empty value is still passed to select.
			String str = (String)((Map) this.activity.rows.get(position)).get(8);
			if ((str == null) || (str.length() <= 0)) {
				AppLog.warn("TradeQueryActivity_Base", "onItemClick--->zqdm val = null!");
				str = (String)((Map) this.activity.rows.get(position)).get(10);
				if ((str == null) || (str.length() <= 0)) {
					AppLog.warn("TradeQueryActivity_Base", "onItemClick--->wtbh val = null!");
				}
			}

			AppLog.debug("TradeQueryActivity_Base", "onItemClick--->wtbh val = " + str);
			this.activity.app.tradeQuery.select(this.activity.queryType, str);
			this.activity.finish();
		}
		}
	}
}
