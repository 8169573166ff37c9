/*
 * Holds the shared part of the transfer screens: the input form, the bank spinner and a paged list
 * of transfer records. queryRecords sends a record query through the shared trade client. The
 * reply comes back through BaseActivityHandler to onResponse, which stores the decoded packet in
 * resultData and calls the refreshList hook that subclasses fill in. The loading flag is shared
 * with TransferScrollListener, so only one page request is in flight at a time. Transfer replies
 * close the progress dialog, show the server message, clear the form and reload the records from
 * the first row.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.util.ArrayList;

import obnonia.qlmobile.protocol.ResponsePacket;
import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.NumberFormatter;
import obnonia.qlmobile.trade.core.AccountInfo;
import obnonia.qlmobile.trade.ui.RecordListAdapter;
import obnonia.qlmobile.trade.ui.RowData;
import obnonia.qlmobile.trade.ui.ViewConstants;
import obnonia.qlmobile.ui.AlertUtil;
import obnonia.qlmobile.ui.BaseActivity;
import obnonia.qlmobile.ui.BaseActivityHandler;
import obnonia.qlmobile.zhaoyin.hk.R;

/**
 * Base class of the transfer screens: a form above, the transfer records below (scroll sideways; reaching the end fetches 50 more rows).
 * Subclasses call, in onCreate and in this order, initData, initListeners, initViews, initListLayout, setListMode,
 * initSpinnersListener, initSpinners. Record query function 10024 (10032 for the extended query): 80 start row, 81 row count, each reply row carries 99, the total row count;
 * the reply to a transfer (101 bank transfer, 102 internal fund transfer, 103 fund collection) has the message in 60.
 */
public class SH_TradeTransfer_HVList_Base extends BaseActivity {
	/**
	 * Sent as the row count of every page request. The next page starts at rowList.size(), so with
	 * 50 rows listed the second request asks for rows 50 to 99.
	 */
	static final int PAGE_SIZE = 50;

	protected CharSequence[] columnConfig;
	protected CharSequence[] columnNames;
	protected int[] columnFieldIds;
	protected Handler messageHandler;
	protected HVListView listView;
	protected LinearLayout headerLayout;
	protected RecordListAdapter listAdapter;
	// The fields of each row (column name -> text) and the rows shown
	protected ArrayList dataList = new ArrayList();
	protected ArrayList rowList = new ArrayList();
	/**
	 * The last decoded record reply. It is assigned before refreshList runs, so subclasses read
	 * the rows from here.
	 */
	protected ResponsePacket resultData;
	/**
	 * Start row of the latest record request, set before the request is sent.
	 */
	protected int startIndex;
	/**
	 * TransferScrollListener asks for more rows only while rowList holds fewer rows than this.
	 * While it stays at 0, no further page is fetched.
	 */
	protected int totalCount;
	/**
	 * Set true by queryRecords and false when the record reply arrives. The scroll listener checks
	 * it so that repeated scroll events do not request the same page twice.
	 */
	protected boolean loading;
	protected Button actionButton;
	protected Button refreshButton;
	protected Button collectButton;
	protected Spinner bankSpinner;
	protected EditText amountEdit;
	protected EditText passwordEdit;
	protected EditText bankPasswordEdit;
	/**
	 * Preselected as the first bank by initSpinners. It stays null when the account has no banks.
	 */
	protected AccountInfo.Bank selectedBank;
	protected View.OnClickListener clickListener;
	protected AdapterView.OnItemSelectedListener bankSelectedListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The current transfer screen opened in the host; the internal fund transfer's spinner uses its host as context
		app.mainActivity = this;
		// The SFCG transfer subclass gets its own layout and every other subclass uses the bank
		// layout. initViews looks up the same ids in both layouts, and only transfer_collect may
		// be missing.
		setContentView(this instanceof SH_TradeTransfer_SFCG_Transfer ? R.layout.sh_transfer_sfcg : R.layout.sh_transfer_bank);
		// Created on the UI thread in onCreate, so record and transfer replies reach onResponse on
		// that thread.
		messageHandler = new BaseActivityHandler(this);
	}

	protected void initData() {
	}

	protected void initListeners() {
		// One listener instance serves all three buttons and tells them apart by view id.
		// initViews attaches it, so this must run before initViews or the buttons get no listener.
		clickListener = new TransferClickListener(this);
	}

	protected void initViews() {
		actionButton = (Button) findViewById(R.id.transfer_action);
		refreshButton = (Button) findViewById(R.id.transfer_refresh);
		collectButton = (Button) findViewById(R.id.transfer_collect);
		amountEdit = (EditText) findViewById(R.id.transfer_amount);
		passwordEdit = (EditText) findViewById(R.id.transfer_password);
		bankPasswordEdit = (EditText) findViewById(R.id.transfer_bank_password);
		headerLayout = (LinearLayout) findViewById(R.id.transfer_header);
		listView = (HVListView) findViewById(R.id.transfer_list);
		listView.setHeaderView(headerLayout);
		listView.setOnScrollListener(new TransferScrollListener(this));
		actionButton.setOnClickListener(clickListener);
		refreshButton.setOnClickListener(clickListener);
		// The collect button exists in only some layouts, so it gets the listener only when it is
		// present.
		if (collectButton != null)
			collectButton.setOnClickListener(clickListener);
	}

	// Header: the titles of the columns shown
	protected void initListLayout() {
		RowData header = new RowData();
		// Every column gets the same width of 100 dip.
		int width = NumberFormatter.dipToPx(context, 100.0F);
		for (Object id : app.configColumnIds)
			header.addCell((String) app.configFieldMap.get(id), width, ViewConstants.CELL_ALIGN);
		listAdapter.fillRow(headerLayout, header);
	}

	// 1 shows the record list and fetches the first page, 0 hides it
	protected void setListMode(int mode) {
		// Any mode other than 1 hides both the header and the list.
		int visibility = mode == 1 ? View.VISIBLE : View.GONE;
		headerLayout.setVisibility(visibility);
		listView.setVisibility(visibility);
		if (mode == 1)
			queryRecords(0);
	}

	public void initSpinnersListener() {
		bankSelectedListener = new BankSelectedListener(this);
	}

	// The bank list comes from the account info of the login reply
	public void initSpinners() {
		bankSpinner = (Spinner) findViewById(R.id.transfer_bank);
		ArrayList labels = new ArrayList();
		// Each label is the bank name and account joined by a space. Labels keep the order of
		// accountInfo.banks, so spinner position i is bank i.
		for (Object o : app.accountInfo.banks)
			labels.add(((AccountInfo.Bank) o).bankName + " " + ((AccountInfo.Bank) o).bankAccount);
		ArrayAdapter adapter = new ArrayAdapter(context, android.R.layout.simple_spinner_item, labels);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		bankSpinner.setAdapter(adapter);
		bankSpinner.setOnItemSelectedListener(bankSelectedListener);
		// Matches the spinner's initial selection of position 0. With no banks, selectedBank is
		// left unchanged.
		if (labels.size() > 0)
			selectedBank = (AccountInfo.Bank) app.accountInfo.banks.get(0);
	}

	public void clearInput() {
		amountEdit.setText("");
		passwordEdit.setText("");
		bankPasswordEdit.setText("");
	}

	/**
	 * Default accepts any input. Subclasses override it to check the form.
	 */
	protected boolean validateInput() {
		return true;
	}

	/**
	 * TransferClickListener sends the collection request only when this returns true. The default
	 * always allows it.
	 */
	protected boolean checkTransferAccounts() {
		return true;
	}

	/**
	 * Called after every record reply. Subclasses rebuild the rows from resultData here.
	 */
	protected void refreshList() {
	}

	/**
	 * Called by the action button with 0. The base class sends nothing.
	 */
	public void sendRequest(int type) {
	}

	/**
	 * Called by the collect button with 0, after checkTransferAccounts passes. The base class
	 * sends nothing.
	 */
	public void sendGuijiRequest(int type) {
	}

	/**
	 * The progress dialog shown here is closed in onResponse when a transfer reply arrives, or by
	 * BaseActivityHandler on an error.
	 */
	protected void beginRequest() {
		showProgress();
	}

	// Fetches a page of transfer records from row start
	protected void queryRecords(int start) {
		// Both fields are set before sending, so the scroll listener sees loading as true at once.
		startIndex = start;
		loading = true;
		ResponsePacket p = new ResponsePacket();
		p.set(80, start);
		p.set(81, PAGE_SIZE);
		// The handler is set again on every request, because the trade client is shared and
		// another screen may have installed its own handler since.
		app.tradeClient.setHandler(messageHandler);
		// useExtendedQuery selects the extended query function. Otherwise the plain record query
		// is sent.
		app.tradeClient.sendRequest(app.useExtendedQuery ? 10032 : 10024, p);
	}

	@Override
	public void onResponse(int function, ResponsePacket p) {
		if (function == 10024 || function == 10032) {
			// The packet is decoded before any field or row count is read from it.
			p.decode();
			resultData = p;
			// An empty reply sets the record count to 0 instead of reading field 99 from a packet
			// with no rows.
			app.tradeRecordCount = p.getRowCount() > 0 ? p.getInt(99) : 0;
			loading = false;
			refreshList();
		} else if (function >= 101 && function <= 103) {
			hideProgress();
			AlertUtil.show(context, "\u63d0\u793a", p.getString(60));
			clearInput();
			// Reloads from row 0 so that the finished transfer shows at the top of the records.
			queryRecords(0);
		}
	}
}
