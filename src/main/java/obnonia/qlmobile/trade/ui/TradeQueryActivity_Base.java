/*
 * Pages a trade query list. onCreate builds the column header from the app's config and asks for
 * the first page. loadNextPage sends the start row and page size, and onQueryData appends each
 * reply row twice: as a field map in rows and as a display row in items. Replies and errors come
 * back through messageHandler, which each request registers on the shared trade client. Every
 * error handler shows a dialog whose only button is a retry listener, and onDataChanged empties
 * both lists and starts again from row 0.
 */
package obnonia.qlmobile.trade.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import obnonia.qlmobile.protocol.ResponsePacket;
import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.NumberFormatter;
import obnonia.qlmobile.ui.BaseActivity;
import obnonia.qlmobile.zhaoyin.hk.R;

/**
 * Trade query list. The Intent's "funcId" is the query function number (also the trade_ section of the tradelist config), "queryType" is the query type:
 * for 1 to 3, tapping a row hands its code or order number through app.tradeQuery.select back to the screen that opened the query.
 * Request: 80 start row, 81 row count; each reply row carries 99, the total row count.
 */
public class TradeQueryActivity_Base extends BaseActivity {
	/**
	 * Rows asked for per request; pageSize starts at this value and returns to it after a data
	 * change.
	 */
	static final int FIRST_PAGE = 20;

	HVListView listView;
	LinearLayout headerLayout;
	RecordListAdapter adapter;
	// The rows shown (RowData) and the fields of each row (field number -> text)
	final ArrayList items = new ArrayList();
	/**
	 * rows and items grow together in onQueryData, so index i of one always matches index i of the
	 * other.
	 */
	final ArrayList rows = new ArrayList();
	int funcId;
	int queryType;
	int requestId;
	Handler messageHandler;
	Handler loadHandler;
	int visibleCount;
	int firstVisible;
	int listCount;
	int maxItems;
	int nextThreshold;
	int pageSize = FIRST_PAGE;
	boolean loadingMore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trade_query_list);
		// The query tab starts this screen without extras, so funcId falls back to 10003 and
		// queryType to 0 there.
		funcId = getIntent().getIntExtra("funcId", 10003);
		queryType = getIntent().getIntExtra("queryType", 0);
		messageHandler = new QueryMessageHandler(this);
		loadHandler = new QueryLoadHandler(this);
		// Called before the header below reads app.configColumnNames.
		app.initConfig(funcId);
		headerLayout = (LinearLayout) findViewById(R.id.query_header);
		listView = (HVListView) findViewById(R.id.query_list);
		listView.setHeaderView(headerLayout);
		adapter = new RecordListAdapter(app, context, messageHandler, listView, items, 32);
		adapter.setHorizontalScroll(true);
		RowData header = new RowData();
		// Every header cell is 100 dp wide, the same width buildRow gives data cells, so header
		// and data columns line up.
		for (CharSequence name : app.configColumnNames)
			header.addCell(name.toString(), NumberFormatter.dipToPx(this, 100), ViewConstants.CELL_ALIGN);
		adapter.fillRow(headerLayout, header);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new QueryScrollListener(this));
		listView.setOnItemClickListener(new QueryItemClickListener(this));
		// The progress indicator stays up until endLoading, which both a reply and every error
		// dialog reach.
		showProgress();
		requestPage(0);
	}

	// Fetches the next page through loadHandler (100) after delay milliseconds
	void requestPage(int delay) {
		loadHandler.sendEmptyMessageDelayed(100, delay);
	}

	// Fetches pageSize rows following the rows already listed
	void loadNextPage() {
		ResponsePacket p = new ResponsePacket();
		// The start row is the number of rows already listed: with 20 rows held, the next request
		// asks from row 20 for pageSize rows.
		p.set(80, rows.size());
		p.set(81, pageSize);
		requestId = funcId;
		// The handler is set before sending, so the reply comes to this screen rather than to
		// whichever handler the shared client held before.
		app.tradeClient.setHandler(messageHandler);
		app.tradeClient.sendRequest(funcId, p);
	}

	void onQueryData(Message msg) {
		ResponsePacket p = (ResponsePacket) msg.obj;
		// The reply is decoded before any row or field is read.
		p.decode();
		// When the reply has rows, field 99 gives the total; an empty reply sets the total to the
		// number already listed.
		maxItems = p.getRowCount() > 0 ? p.getInt(99) : rows.size();
		for (int i = 0; i < p.getRowCount(); i++) {
			p.moveTo(i);
			Map map = new LinkedHashMap();
			for (int j = 0; j < p.fieldCount(); j++)
				map.put(p.fieldId(j), p.getString(p.fieldId(j)));
			rows.add(map);
			items.add(buildRow(map));
		}
		endLoading();
	}

	// Each column holds the values of its fields, joined by "/"
	RowData buildRow(Map map) {
		RowData row = new RowData();
		int width = NumberFormatter.dipToPx(this, 100);
		for (Object group : app.configColumnGroups) {
			StringBuilder text = new StringBuilder();
			for (Object id : (List) group) {
				// The slash goes in only once text is non-empty. Values X and Y give X/Y. A
				// missing first value followed by Y gives just Y. X followed by a missing second
				// value gives X/.
				if (text.length() > 0)
					text.append('/');
				String value = (String) map.get(id);
				text.append(value == null ? "" : value);
			}
			row.addCell(text.toString(), width, ViewConstants.CELL_ALIGN);
		}
		return row;
	}

	/**
	 * Clears the loading flag and hides the progress and the list footer; the rows already listed
	 * stay.
	 */
	private void endLoading() {
		loadingMore = false;
		hideProgress();
		adapter.showFooter(false);
	}

	void onQueryError(Message msg) {
		// String.valueOf turns a null message object into the text null.
		showRetryDialog("\u63d0\u793a", String.valueOf(msg.obj), new QueryRetryButtonListener(this));
	}

	void onQueryLock(Message msg) {
		showRetryDialog(getString(R.string.trade_lock_title), getString(R.string.trade_lock_msg), new QueryRetryDialogListener(this));
	}

	void onQueryTimeout(Message msg) {
		showRetryDialog(getString(R.string.trade_timeout_title), getString(R.string.trade_timeout_msg), new QueryRetryListener(this));
	}

	void onQueryDisconnect(Message msg) {
		showRetryDialog(getString(R.string.trade_disconnect_title), getString(R.string.trade_disconnect_msg), new QueryRetryDialogListener(this));
	}

	private void showRetryDialog(String title, String message, DialogInterface.OnClickListener retry) {
		// Loading ends before the dialog shows, so the progress indicator does not stay up behind
		// it.
		endLoading();
		// The dialog is not cancelable, so it closes only through its one button and that button's
		// retry listener.
		new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(false).setPositiveButton("\u786e\u5b9a", retry).create().show();
	}

	// The data changed: fetch again from the first page
	void onDataChanged(Message msg) {
		rows.clear();
		items.clear();
		maxItems = 0;
		nextThreshold = 0;
		pageSize = FIRST_PAGE;
		// The list is redrawn while empty, so the old rows vanish before the new reply arrives.
		adapter.notifyDataSetChanged();
		// The request is sent at once rather than through loadHandler; with rows empty, it asks
		// from row 0.
		loadNextPage();
	}
}
