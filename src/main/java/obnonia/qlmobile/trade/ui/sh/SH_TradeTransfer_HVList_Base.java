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
 * 转账屏幕的基类：上方为表单，下方为转账记录（可横向滚动，滚到底时再取 50 行）。
 * 子类在 onCreate 中依次调用 initData、initListeners、initViews、initListLayout、setListMode、
 * initSpinnersListener、initSpinners。记录查询功能号 10024（扩展查询为 10032）：80 起始行，81 行数，应答各行带 99 总行数；
 * 转账（101 银证转帐，102 资金内转，103 资金归集）的应答 60 为提示。
 */
public class SH_TradeTransfer_HVList_Base extends BaseActivity {
	static final int PAGE_SIZE = 50;

	protected CharSequence[] columnConfig;
	protected CharSequence[] columnNames;
	protected int[] columnFieldIds;
	protected Handler messageHandler;
	protected HVListView listView;
	protected LinearLayout headerLayout;
	protected RecordListAdapter listAdapter;
	// 各行的字段（列名 -> 文本）与显示的行
	protected ArrayList dataList = new ArrayList();
	protected ArrayList rowList = new ArrayList();
	protected ResponsePacket resultData;
	protected int startIndex;
	protected int totalCount;
	protected boolean loading;
	protected Button actionButton;
	protected Button refreshButton;
	protected Button collectButton;
	protected Spinner bankSpinner;
	protected EditText amountEdit;
	protected EditText passwordEdit;
	protected EditText bankPasswordEdit;
	protected AccountInfo.Bank selectedBank;
	protected View.OnClickListener clickListener;
	protected AdapterView.OnItemSelectedListener bankSelectedListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 在宿主中打开的当前转账屏幕，资金内转的下拉列表以其宿主为上下文
		app.mainActivity = this;
		setContentView(this instanceof SH_TradeTransfer_SFCG_Transfer ? R.layout.sh_transfer_sfcg : R.layout.sh_transfer_bank);
		messageHandler = new BaseActivityHandler(this);
	}

	protected void initData() {
	}

	protected void initListeners() {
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
		if (collectButton != null)
			collectButton.setOnClickListener(clickListener);
	}

	// 表头：各显示列的标题
	protected void initListLayout() {
		RowData header = new RowData();
		int width = NumberFormatter.dipToPx(context, 100.0F);
		for (Object id : app.configColumnIds)
			header.addCell((String) app.configFieldMap.get(id), width, ViewConstants.CELL_ALIGN);
		listAdapter.fillRow(headerLayout, header);
	}

	// 1 显示记录列表并取第一页，0 不显示
	protected void setListMode(int mode) {
		int visibility = mode == 1 ? View.VISIBLE : View.GONE;
		headerLayout.setVisibility(visibility);
		listView.setVisibility(visibility);
		if (mode == 1)
			queryRecords(0);
	}

	public void initSpinnersListener() {
		bankSelectedListener = new BankSelectedListener(this);
	}

	// 银行列表取自登录应答的帐户信息
	public void initSpinners() {
		bankSpinner = (Spinner) findViewById(R.id.transfer_bank);
		ArrayList labels = new ArrayList();
		for (Object o : app.accountInfo.banks)
			labels.add(((AccountInfo.Bank) o).bankName + " " + ((AccountInfo.Bank) o).bankAccount);
		ArrayAdapter adapter = new ArrayAdapter(context, android.R.layout.simple_spinner_item, labels);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		bankSpinner.setAdapter(adapter);
		bankSpinner.setOnItemSelectedListener(bankSelectedListener);
		if (labels.size() > 0)
			selectedBank = (AccountInfo.Bank) app.accountInfo.banks.get(0);
	}

	public void clearInput() {
		amountEdit.setText("");
		passwordEdit.setText("");
		bankPasswordEdit.setText("");
	}

	protected boolean validateInput() {
		return true;
	}

	protected boolean checkTransferAccounts() {
		return true;
	}

	protected void refreshList() {
	}

	public void sendRequest(int type) {
	}

	public void sendGuijiRequest(int type) {
	}

	protected void beginRequest() {
		showProgress();
	}

	// 从第 start 行起取一页转账记录
	protected void queryRecords(int start) {
		startIndex = start;
		loading = true;
		ResponsePacket p = new ResponsePacket();
		p.set(80, start);
		p.set(81, PAGE_SIZE);
		app.tradeClient.setHandler(messageHandler);
		app.tradeClient.sendRequest(app.useExtendedQuery ? 10032 : 10024, p);
	}

	@Override
	public void onResponse(int function, ResponsePacket p) {
		if (function == 10024 || function == 10032) {
			p.decode();
			resultData = p;
			app.tradeRecordCount = p.getRowCount() > 0 ? p.getInt(99) : 0;
			loading = false;
			refreshList();
		} else if (function >= 101 && function <= 103) {
			hideProgress();
			AlertUtil.show(context, "\u63d0\u793a", p.getString(60));
			clearInput();
			queryRecords(0);
		}
	}
}
