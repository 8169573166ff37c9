/*
 * Builds a paged list view from a function number and a table of field names and ids. The header
 * shows the chosen columns, and requestData asks the shared trade client for a page with
 * msgHandler as the receiver. onTradeResult appends each reply row to three parallel lists:
 * rowList feeds the adapter, while detailList and extendList hold the same rows as name-to-value
 * maps. extendList is what a holding tap hands to the sell panel. clearList resets all of this,
 * and the error handlers only end loading and show a message.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.protocol.ResponsePacket;
import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.NumberFormatter;
import obnonia.qlmobile.trade.ui.RowData;
import obnonia.qlmobile.ui.AlertUtil;
import obnonia.qlmobile.zhaoyin.hk.R;

/**
 * A paged list of the HK trade screen (orders, or holdings). Each reply row gives a RowData of the
 * shown columns, a detail map (the first detailCount fields) and an extend map (every field), both
 * keyed by field name. Request: 80 first row, 81 row count; every reply row carries the total in 99.
 */
public class SGT_TradeBuySell_ChangeOrder_Base {

    // Order list fields and the columns shown
    static final String[] ORDER_NAMES = {"\u59d4\u6258\u7f16\u53f7", "\u8bc1\u5238\u4ee3\u7801", "\u8bc1\u5238\u540d\u79f0", "\u4e70\u5356\u65b9\u5411", "\u59d4\u6258\u4ef7\u683c", "\u59d4\u6258\u6570\u91cf", "\u72b6\u6001", "\u5e01\u79cd", "\u4e70\u5356\u6807\u5fd7", "\u6539\u5355\u6807\u5fd7", "\u5e02\u573a\u4ee3\u7801"};
    static final int[] ORDER_FIELDS = {10, 8, 12, 18, 19, 14, 13, 7, 17, 40, 41};
    /**
     * Indexes into ORDER_NAMES and ORDER_FIELDS: the shown columns are fields 12, 18, 19, 14, 13
     * and 10, in that order.
     */
    static final int[] ORDER_COLUMNS = {2, 3, 4, 5, 6, 0};
    /**
     * Rows per request; clearList restores pageSize to this value.
     */
    static final int PAGE_SIZE = 20;

    public final SGT_TradeBuySellActivity tradeActivity;
    public final QLMobile app;
    public final View view;
    public final HVListView listView;
    public final OrderListAdapter adapter;
    public final ChangeOrderMessageHandler msgHandler;
    public final ChangeOrderLoadHandler loadHandler;
    /**
     * rowList, detailList and extendList grow together, so index i names the same row in all
     * three, and a tap position indexes them directly.
     */
    public final ArrayList rowList = new ArrayList();
    public final ArrayList detailList = new ArrayList();
    public final ArrayList extendList = new ArrayList();
    final int function;
    final String[] names;
    final int[] fields;
    final int[] columns;
    /**
     * Only names 0 to detailCount-1 go into the detail maps; every name goes into the extend maps.
     */
    final int detailCount;
    final int columnWidth;
    public int visibleCount;
    public int firstVisible;
    public int lastFirstVisible;
    public int loadedCount;
    public int totalCount;
    public int pageSize = PAGE_SIZE;
    public boolean loading;

    public SGT_TradeBuySell_ChangeOrder_Base(SGT_TradeBuySellActivity activity, int function) {
        // Order lists keep their first eight fields as detail, so the last three order fields, ids
        // 17, 40 and 41, appear only in the extend maps.
        this(activity, function, ORDER_NAMES, ORDER_FIELDS, ORDER_COLUMNS, 8);
    }

    public SGT_TradeBuySell_ChangeOrder_Base(SGT_TradeBuySellActivity activity, int function, String[] names, int[] fields, int[] columns, int detailCount) {
        tradeActivity = activity;
        app = activity.app;
        this.function = function;
        this.names = names;
        this.fields = fields;
        this.columns = columns;
        this.detailCount = detailCount;
        // Every column, header and data alike, is 90 dp wide.
        columnWidth = NumberFormatter.dipToPx(activity, 90);
        msgHandler = new ChangeOrderMessageHandler(this);
        loadHandler = new ChangeOrderLoadHandler(this);
        view = LayoutInflater.from(activity).inflate(R.layout.hk_order_list, null);
        LinearLayout header = (LinearLayout)view.findViewById(R.id.hk_list_header);
        for(int j = 0; j < columns.length; j++) {
            TextView text = new TextView(activity);
            // The header text is the name at the column's index, matching the cell onTradeResult
            // fills from the same index.
            text.setText(names[columns[j]]);
            text.setGravity(Gravity.CENTER);
            header.addView(text, new LinearLayout.LayoutParams(columnWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        listView = (HVListView)view.findViewById(R.id.hk_list);
        listView.setHeaderView(header);
        TextView footer = new TextView(activity);
        footer.setText(R.string.hk_loading);
        footer.setGravity(Gravity.CENTER);
        // Added before setAdapter and not selectable; the footer's position is rowList.size(), one
        // past the last row.
        listView.addFooterView(footer, null, false);
        // The adapter shares rowList, so every change to rowList must be followed by
        // notifyDataSetChanged.
        adapter = new OrderListAdapter(activity, rowList, footer);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new ChangeOrderScrollListener(this));
    }

    // flag 1 fetches again from the first row, 0 fetches the page after the rows already there
    public void requestData(int flag) {
        ResponsePacket p = new ResponsePacket();
        // Flag 1 starts at row 0; any other flag continues after the rows held, so 40 rows give a
        // start of 40.
        p.set(80, flag == 1 ? 0 : rowList.size());
        p.set(81, pageSize);
        // Set on the shared client before sending, so the reply comes to this list.
        app.tradeClient.setHandler(msgHandler);
        app.tradeClient.sendRequest(function, p);
    }

    public void clearList() {
        rowList.clear();
        detailList.clear();
        extendList.clear();
        // pageSize, loading and the footer also return to their start state, so the next request
        // is a first page.
        totalCount = 0;
        loadedCount = 0;
        lastFirstVisible = 0;
        pageSize = PAGE_SIZE;
        loading = false;
        adapter.setLoading(false);
        adapter.notifyDataSetChanged();
    }

    public void onTradeResult(Message message) {
        // Replies to other function numbers that reach this handler are ignored.
        if(message.arg1 != function) {
            return;
        }
        ResponsePacket p = (ResponsePacket)message.obj;
        for(int i = 0; i < p.getRowCount(); i++) {
            p.moveTo(i);
            Map detail = new LinkedHashMap();
            Map extend = new LinkedHashMap();
            // For the order layout, j from 0 to 7 fills both maps, and j from 8 to 10 fills only
            // the extend map.
            for(int j = 0; j < fields.length; j++) {
                if(j < detailCount) {
                    detail.put(names[j], p.getString(fields[j]));
                }
                extend.put(names[j], p.getString(fields[j]));
            }
            RowData row = new RowData();
            for(int j = 0; j < columns.length; j++) {
                // fields[columns[j]] picks the shown field: for the order layout, the first column
                // reads field 12.
                row.addCell(p.getString(fields[columns[j]]), columnWidth, Gravity.CENTER);
            }
            rowList.add(row);
            detailList.add(detail);
            extendList.add(extend);
            // Read on every row, so the last row's field 99 stands; an empty reply leaves
            // totalCount unchanged.
            totalCount = p.getInt(99);
        }
        // Cleared after the rows are in, so the footer hides as the new rows are drawn.
        loading = false;
        adapter.setLoading(false);
        adapter.notifyDataSetChanged();
    }

    // The quote server's stock reply has arrived: redraw the list
    public void onStockLoaded() {
        adapter.notifyDataSetChanged();
    }

    public void onTradeRefresh(Message message) {
        // Clears the list, then fetches from row 0, the same as opening the page.
        clearList();
        requestData(1);
    }

    void endLoading() {
        // Unlike clearList, this keeps the rows already loaded.
        loading = false;
        adapter.setLoading(false);
    }

    public void showError(Message message) {
        endLoading();
        AlertUtil.show(app.context, tradeActivity.getString(R.string.hk_prompt), SGT_TradeBuySell_SendOrder_Base.text(message.obj));
    }

    /**
     * Timeout, disconnect and expired login all end loading first, then show a message through
     * AlertUtil on app.context, the outermost screen.
     */
    public void onTradeTimeout(Message message) {
        endLoading();
        AlertUtil.show(app.context, tradeActivity.getString(R.string.trade_timeout_title), tradeActivity.getString(R.string.trade_timeout_msg));
    }

    public void onTradeDisconnect(Message message) {
        endLoading();
        AlertUtil.show(app.context, tradeActivity.getString(R.string.trade_disconnect_title), tradeActivity.getString(R.string.trade_disconnect_msg));
    }

    public void onTradeLoginExpired(Message message) {
        endLoading();
        AlertUtil.show(app.context, tradeActivity.getString(R.string.hk_prompt), tradeActivity.getString(R.string.hk_login_expired));
    }

}
