/*
 * Draws a list of RowData, building a fresh row of text cells for each position, and shows or
 * hides the footer view it is given.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import obnonia.qlmobile.trade.ui.RowData;

/**
 * Shows the rows of an order list, one text cell per column. The footer says that the next page
 * is loading while setLoading(true) is in force.
 */
public class OrderListAdapter extends BaseAdapter {

    final Context context;
    /**
     * This is the caller's list, not a copy: the caller changes it and then calls
     * notifyDataSetChanged.
     */
    final List rows;
    final View footer;

    public OrderListAdapter(Context context, List rows, View footer) {
        this.context = context;
        this.rows = rows;
        this.footer = footer;
        // The footer stays hidden until setLoading(true).
        footer.setVisibility(View.GONE);
    }

    public void setLoading(boolean loading) {
        footer.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int i) {
        return rows.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the item id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        RowData row = (RowData)rows.get(i);
        LinearLayout layout = new LinearLayout(context);
        // texts, aligns and widths are read at the same index, so each cell's text, gravity and
        // width must be added together.
        for(int j = 0; j < row.texts.size(); j++) {
            TextView text = new TextView(context);
            text.setText(row.texts.get(j));
            text.setGravity(row.aligns.get(j));
            // Padding is given in pixels, not dp.
            text.setPadding(4, 8, 4, 8);
            // Each cell uses the width passed to addCell, and its height wraps the text.
            layout.addView(text, new LinearLayout.LayoutParams(row.widths.get(j), ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return layout;
    }

}
