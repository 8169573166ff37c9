/*
 * Adapter for the HVListView that turns each RowData into a horizontal row of fixed-height text
 * cells, with an optional footer row after the data. Data rows and the footer use separate view
 * types, so recycled views are not mixed. When horizontal scrolling is on, each row is scrolled to
 * the list's offsetX so new rows line up with those already scrolled.
 */
package obnonia.qlmobile.trade.ui;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.NumberFormatter;

// Adapter of the HVListView: lays out each row's cells from its RowData, and can show a "loading" footer row at the end (app and handler are unused)
public class RecordListAdapter extends BaseAdapter {
	final Context context;
	final HVListView listView;
	/**
	 * Held by reference, and the items must be RowData. Changes made by the owner appear after
	 * notifyDataSetChanged.
	 */
	final List rows;
	final int rowHeight;
	boolean horizontalScroll;
	boolean footer;

	public RecordListAdapter(QLMobile app, Context context, Handler handler, HVListView listView, List rows, int rowHeightDip) {
		this.context = context;
		this.listView = listView;
		this.rows = rows;
		// Converted once from dip to pixels. Every cell and the footer use this height.
		this.rowHeight = NumberFormatter.dipToPx(context, rowHeightDip);
	}

	/**
	 * Does not refresh the list, so only rows built afterwards follow the new setting.
	 */
	public void setHorizontalScroll(boolean on) {
		horizontalScroll = on;
	}

	public void showFooter(boolean show) {
		footer = show;
		// Refreshes so that getCount adds or drops the extra position.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Example: 20 rows with the footer on gives 21, and position 20 is the footer.
		return rows.size() + (footer ? 1 : 0);
	}

	@Override
	public Object getItem(int position) {
		return position < rows.size() ? rows.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Type 0 is a data row (LinearLayout) and type 1 is the footer (TextView), as
		// getItemViewType assigns.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return position < rows.size() ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position >= rows.size()) {
			TextView more = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
			more.setText("\u52a0\u8f7d\u4e2d...");
			more.setGravity(Gravity.CENTER);
			more.setMinHeight(rowHeight);
			return more;
		}
		LinearLayout layout = convertView instanceof LinearLayout ? (LinearLayout) convertView : new LinearLayout(context);
		fillRow(layout, (RowData) rows.get(position));
		if (horizontalScroll)
			layout.scrollTo(listView.offsetX, 0);
		return layout;
	}

	// Puts the cells of a row into layout (the header uses it too)
	public void fillRow(LinearLayout layout, RowData row) {
		// Cells are rebuilt on every call, so a recycled layout never keeps cells from another
		// row.
		layout.removeAllViews();
		for (int i = 0; i < row.texts.size(); i++) {
			TextView cell = new TextView(context);
			cell.setText(row.texts.get(i));
			// texts, aligns and widths must have the same length. RowData.addCell always adds to
			// all three together.
			cell.setGravity(row.aligns.get(i));
			cell.setSingleLine(true);
			layout.addView(cell, new LinearLayout.LayoutParams(row.widths.get(i), rowHeight));
		}
	}
}
