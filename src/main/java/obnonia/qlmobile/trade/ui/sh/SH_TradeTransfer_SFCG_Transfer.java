/*
 * Screen for moving money between fund accounts, built on the transfer list base. onCreate picks
 * the query function id, loads the column config, and builds the views, list and spinners. The out
 * spinner lists every transfer account, and choosing one rebuilds the in spinner from the other
 * type 0 accounts. sendRequest validates input, turns the selected labels back into account
 * numbers and sends a fund transfer. sendGuijiRequest sends a collect request from the first type
 * 1 account. Query replies fill the paged record list through refreshList, buildRowData and
 * buildRow.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import obnonia.qlmobile.tools.AppLog;
import obnonia.qlmobile.tools.NumberFormatter;
import obnonia.qlmobile.tools.ToastUtil;
import obnonia.qlmobile.trade.data.TransferAccount;
import obnonia.qlmobile.trade.ui.RecordListAdapter;
import obnonia.qlmobile.trade.ui.RowData;
import obnonia.qlmobile.trade.ui.ViewConstants;
import obnonia.qlmobile.zhaoyin.hk.R;

// 资金内转
public class SH_TradeTransfer_SFCG_Transfer extends SH_TradeTransfer_HVList_Base {
	public Spinner outSpinner;
	public Spinner inSpinner;
	public Spinner moneySpinner;
	public EditText moneyEdit;
	public EditText moneyPasswordEdit;
	/**
	 * Positions last reported by the spinner listeners. sendRequest uses outIndex and inIndex to
	 * index outLabels and inAccounts.
	 */
	public int outIndex;
	public int inIndex;
	public int moneyIndex;
	public ArrayAdapter outAdapter;
	public ArrayAdapter inAdapter;
	public ArrayAdapter moneyAdapter;
	public AdapterView.OnItemSelectedListener outSelectedListener;
	public AdapterView.OnItemSelectedListener inSelectedListener;
	public AdapterView.OnItemSelectedListener moneySelectedListener;
	/**
	 * Labels shown by the spinners, in the form "出:*account(name)". inAccounts holds such labels
	 * too, not account objects.
	 */
	public ArrayList outLabels = new ArrayList();
	public ArrayList inAccounts = new ArrayList();
	public ArrayList moneyLabels = new ArrayList();
    
	/**
	 * Query function id passed to app.initConfig. onCreate replaces it with 10032 when
	 * app.useExtendedQuery is set.
	 */
	public int functionId = 10024;
	
@Override
protected void onCreate(Bundle savedInstanceState) 
{
	super.onCreate(savedInstanceState);
	
	// functionId must be settled before initData. initSpinnersListener must run before
	// initSpinners, because initSpinners attaches outSelectedListener, which would otherwise still
	// be null.
	if(app.useExtendedQuery)
		functionId = 10032;
	else
		functionId = 10024;

	initData();
	initListeners();
	initViews();
	initListLayout();
	setListMode(1);
	initSpinnersListener();
	initSpinners();
}

@Override
protected void onResume() 
{
	super.onResume();
}

@Override
protected void initData()
{
	// app.initConfig fills the shared config fields for this function id, and buildRowData then
	// reads the three copied arrays.
	app.initConfig(functionId);
	
	columnConfig = app.configColumnNames;
	columnNames = app.configFieldNames;
	columnFieldIds = app.configFieldIds;
	
}

@Override
protected void initViews() 
{
	super.initViews();
	
	// The fields are looked up only while both are still null, so a repeated initViews keeps the
	// existing references.
	if(moneyEdit == null && moneyPasswordEdit == null)
	{
		moneyEdit = (EditText)this.findViewById(R.id.edit_sfcg_money);
		moneyPasswordEdit = (EditText)this.findViewById(R.id.edit_sfcg_money_password);
	
	}
	
    listAdapter = new RecordListAdapter(
    		app,
			context,
			messageHandler, listView, rowList, 32
			);
    listView.setAdapter(listAdapter);
    listAdapter.setHorizontalScroll(true);
	
    actionButton.setText("资金内转");
    refreshButton.setText("刷新");
    
}

@Override
protected void initListeners()
{
	super.initListeners();
}

@Override
public void initSpinners()
{
	AppLog.info("SH_TradeTransfer_SFCG_Transfer", "initSpinners");
	
	outSpinner = (Spinner)findViewById(R.id.spinner_sfcg_out);
	
	if(null != outSpinner)
	{
		// Cleared first so that a repeated call does not append duplicate labels. Example: account
		// A1 named X that equals mainFundAccount gives "出:*A1(X)".
		outLabels.clear();
		TransferAccount ta;
		String str = new String();
		int i;
		// 主资金账号前加 * 标记
		for(i=0; i<app.accountInfo.transferAccounts.size(); i++)
		{
			ta = (TransferAccount)app.accountInfo.transferAccounts.get(i);
			if(ta.account.equals(app.accountInfo.mainFundAccount))
			{
				str = "出:*" + ta.account + "(" + ta.displayName + ")";
			}
			else
			{
				str = "出:" + ta.account + "(" + ta.displayName + ")";
			}
			
			outLabels.add(str);
		}
		
		outAdapter = new ArrayAdapter(
				app.mainActivity.getParent()
                , android.R.layout.simple_spinner_item
                , outLabels
            	);
		outAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		outSpinner.setAdapter(outAdapter);
		// The in spinner gets its entries only from this listener, when an out item is selected.
		outSpinner.setOnItemSelectedListener(outSelectedListener);

		if(outSpinner.getCount() > 0)
		{
			outSpinner.setSelection(0);
		}
	}
	
	inSpinner = (Spinner)findViewById(R.id.spinner_sfcg_in);
	
	if(null != inSpinner)
	{
		
	}
	
	moneySpinner = (Spinner)findViewById(R.id.spinner_sfcg_money);
	
	if(null != moneySpinner)
	{
		
	}
}

@Override
public void initSpinnersListener()
{
	AppLog.info("SH_TradeTransfer_SFCG_Transfer", "initSpinnersListener");
	
	// The money and in listeners only record the position; the out listener also rebuilds the in
	// list.
	moneySelectedListener = new AdapterView.OnItemSelectedListener()
	{
		@Override
		public void onItemSelected(AdapterView<?> spinner, View view, int pos,
				long id) 
		{	
			moneyIndex = pos;
		}

		@Override
		public void onNothingSelected(AdapterView<?> spinner) 
		{
		}
		
	};
	
	
	inSelectedListener = new AdapterView.OnItemSelectedListener()
	{
		@Override
		public void onItemSelected(AdapterView<?> spinner, View view, int pos,
				long id) 
		{	
			inIndex = pos;
		}

		@Override
		public void onNothingSelected(AdapterView<?> spinner) 
		{
		}
		
	};
	
	outSelectedListener = new AdapterView.OnItemSelectedListener()
	{

		@Override
		public void onItemSelected(AdapterView<?> spinner, View view, int pos,
				long id) 
		{
			// Example: with accounts A (type 0), B (type 0) and C (type 1), choosing out A lists
			// only "入:B(...)". The comparison ignores case, so "a1" and "A1" count as the same
			// account. A new adapter replaces the old one and the selection returns to 0, so
			// inIndex points into the fresh list.
			inAdapter = null;
			inAccounts.clear();
			
			String outAccountNo = new String();

			outIndex = pos;
			
			outAccountNo = parseAccountFromSpinner((String)outLabels.get(pos));	
			
			TransferAccount candidate;
			String strIn = new String();
			int i;
			// 转入列表：除转出账号外 type 为 0 的账号
			for(i=0; i<app.accountInfo.transferAccounts.size(); i++)
			{
				candidate = (TransferAccount)app.accountInfo.transferAccounts.get(i);
				if(candidate.type == 0 && candidate.account.compareToIgnoreCase(outAccountNo) != 0)
				{
					if(candidate.account.equals(app.accountInfo.mainFundAccount))
					{
						strIn = "入:*" + candidate.account + "(" + candidate.displayName + ")";
					}
					else
					{
						strIn = "入:" + candidate.account + "(" + candidate.displayName + ")";
					}
					inAccounts.add(strIn);
				}
			}

			inAdapter = new ArrayAdapter(
					app.mainActivity.getParent()
                    , android.R.layout.simple_spinner_item
                    , inAccounts
                	);
			inAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			inSpinner.setAdapter(inAdapter);
			inSpinner.setOnItemSelectedListener(inSelectedListener);
			
			if(inSpinner.getCount() > 0)
			{
				inSpinner.setSelection(0);
			}
			
		}

		@Override
		public void onNothingSelected(AdapterView<?> spinner) 
		{
		}
		
	};
}

// 取出 "出:*账号(名称)" 形式中的账号部分
protected String parseAccountFromSpinner(String str)
{
	AppLog.debug("SH_TradeTransfer_SFCG_Transfer", "getZJZHFromSpinner--->str = " + str);
	int start;
	
	String ret = new String();
	// Example: "出:*A123(Main)" has ":" at index 1, so start is 2, and the "*" moves it to 3. end
	// is the index of "(", which gives "A123". A label without "(" makes indexOf return -1 and
	// substring throw StringIndexOutOfBoundsException.
	start = str.indexOf(":") + 1;
	
	if('*' == str.charAt(start))
	{
		start++;
	}
	
	int end = str.indexOf("(");
	ret = str.substring(start, end);

	AppLog.debug("SH_TradeTransfer_SFCG_Transfer", "getZJZHFromSpinner--->ret = " + ret);
	
	return ret;
}

@Override
public void clearInput()
{
	// Clears the amount and password fields and moves each spinner that has entries back to its
	// first entry.
	moneyEdit.setText("");
	moneyPasswordEdit.setText("");
	
	if(outSpinner.getCount() > 0)
	{
		outSpinner.setSelection(0);
	}
	
	if(inSpinner.getCount() > 0)
	{
		inSpinner.setSelection(0);
	}
	
	if(moneySpinner.getCount() > 0)
	{
		moneySpinner.setSelection(0);
	}
}

@Override
public void sendRequest(int type)
{
	AppLog.debug("SH_TradeTransfer_SFCG_Transfer", "SendRequest");
	
	if(validateInput())
	{
		// beginRequest runs only after validation passes. The labels at outIndex and inIndex are
		// turned back into account numbers. The out account's record is then found by a
		// case-insensitive match, which supplies its type and moneyType.
		beginRequest();
		String zjzhIn = parseAccountFromSpinner((String)inAccounts.get(inIndex));
		String zjzhOut = parseAccountFromSpinner((String)outLabels.get(outIndex));
		TransferAccount outAccount = null;
		
		Iterator it = app.accountInfo.transferAccounts.iterator();
		while(it.hasNext())
		{
			TransferAccount candidate = (TransferAccount)it.next();
			if(zjzhOut.compareToIgnoreCase(candidate.account) == 0)
			{
				outAccount = candidate;
				break;
			}
		}

		// The handler is set before sending so that the reply reaches this screen's
		// messageHandler.
		app.tradeClient.setHandler(messageHandler);
		app.tradeClient.sendFundTransfer(outAccount.type, moneyPasswordEdit.getText().toString(), zjzhOut, zjzhIn, moneyEdit.getText().toString()
				, outAccount.moneyType, 1);
	}
}

@Override
public void sendGuijiRequest(int type)
{
	AppLog.debug("SH_TradeTransfer_SFCG_Transfer", "SendGuijiRequest");
	
	// The first transfer account of type 1 is the collect source. The fund password is read as
	// typed, without validateInput.
	beginRequest();
	TransferAccount outAccount = null;
	
	Iterator it = app.accountInfo.transferAccounts.iterator();
	while(it.hasNext())
	{
		TransferAccount candidate = (TransferAccount)it.next();
		if(candidate.type == 1)
		{
			outAccount = candidate;
			break;
		}
	}
	// Without a type-1 account there is nothing to collect from, and nothing is sent.
	if(outAccount == null)
	{
		// hideProgress ends the progress that beginRequest started, since no reply will come.
		hideProgress();
		ToastUtil.show(context, "没有转账台账，无法进行归集操作！");
		return;
	}

	app.tradeClient.setHandler(messageHandler);
	app.tradeClient.sendFundCollect(outAccount.account, outAccount.type, moneyPasswordEdit.getText().toString(), outAccount.moneyType, 1);
}

@Override
protected boolean checkTransferAccounts()
{
	// Returns true as soon as one type 0 account exists. Otherwise it shows an alert whose button
	// only closes it; show does not block, so false is returned at once.
	TransferAccount candidate;
	boolean found = false;
	
	Iterator it = app.accountInfo.transferAccounts.iterator();
	while(it.hasNext())
	{
		candidate = (TransferAccount)it.next();
		if(candidate.type == 0)
		{
			found = true;
			break;
		}
	}
	
	if(!found)
	{
		new AlertDialog.Builder(context)
    	.setTitle("资金归集")
    	.setMessage("没有转账台账，无法进行归集操作！")
    	.setPositiveButton(
    			"确定"
    			, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(
                    		DialogInterface dialog, int which) {
                    	return;
                    }
            	}
    			)
    			.create()
    			.show();
		
		return false;
	}
	else
	{
		return true;
	}
}

@Override
protected boolean validateInput()
{
	// Checks run in order and stop at the first failure, which logs, shows a toast and returns
	// false. Only presence is checked, and the amount text is sent as typed.
	if(outSpinner.getSelectedItem() != null && outSpinner.getSelectedItem().toString().length() > 0)
	{
		
	}
	else
	{
		AppLog.error("SH_TradeTransfer_SFCG_Transfer", "m_spinner_out is null!");
    	
    	ToastUtil.show(context, "请选择转出账号！");
		return false;
	}
	
	if(inSpinner.getSelectedItem() != null && inSpinner.getSelectedItem().toString().length() > 0)
	{
		
	}
	else
	{
		AppLog.error("SH_TradeTransfer_SFCG_Transfer", "m_spinner_in is null!");
    	
    	ToastUtil.show(context, "请选择转入账号！");
		return false;
	}
	
	if(moneySpinner.getSelectedItem() != null && moneySpinner.getSelectedItem().toString().length() > 0)
	{
		
	}
	else
	{
		AppLog.error("SH_TradeTransfer_SFCG_Transfer", "m_spinner_sfcg_money is null!");
    	
    	ToastUtil.show(context, "请选择转出币种！");
		return false;
	}
	
	if(moneyEdit.getText().toString().length() <= 0)
	{
		AppLog.error("SH_TradeTransfer_SFCG_Transfer", "m_edit_money_password is null!");
    	
    	ToastUtil.show(context, "请输入转出金额！");
    	// Focus moves to the field that needs input.
    	moneyEdit.requestFocusFromTouch();
		return false;
	}
	
	if(moneyPasswordEdit.getText().toString().length() <= 0)
	{
		AppLog.error("SH_TradeTransfer_SFCG_Transfer", "m_edit_sfcg_money_password is null!");
    	
    	ToastUtil.show(context, "请输入转出账号资金密码！");
    	moneyPasswordEdit.requestFocusFromTouch();
		return false;
	}
	
	return true;
}

@Override
protected void refreshList()
{
	totalCount = app.tradeRecordCount;
	// The lists are reset whenever the record count is 0, even if the adapter still holds rows.
	if(totalCount == 0)
	{
		dataList.clear();
		rowList.clear();
	}
	
	Map map;
	RowData row;
	// Rows of resultData are written from startIndex on. Example: with startIndex 20, totalCount
	// 25 and 10 rows, positions 20 to 24 are filled, and at i = 5 the loop stops since 26 > 25.
	// Existing slots are overwritten, new ones are appended, and a null map ends the pass.
	int size = resultData.getRowCount();
	for(int i=0; i<size; i++)
	{
		if(startIndex+i+1>totalCount)
			break;
		
		map = buildRowData(i);
		if(map == null)
			break;
		
		if(startIndex+i < dataList.size())
			dataList.set(startIndex+i, map);
		else
			dataList.add(map);

		row = buildRow(map);
		if(startIndex+i < rowList.size())
			rowList.set(startIndex+i, row);
		else
			rowList.add(row);
	}
	
	// notifyDataSetChanged makes the adapter redraw from rowList.
	listAdapter.notifyDataSetChanged();
}

protected RowData buildRow(Map map)
{
	RowData row = new RowData();
	// Every cell is 100dp wide. Only columns in app.configColumnIds are shown, titled through
	// app.configFieldMap.
	int width = NumberFormatter.dipToPx(context, 100.0F);
	
	String strRecord;
	for(int j=0; j<app.configColumnIds.size(); j++)
	{
		// configFieldMap turns a column id into the key used in the map from buildRowData.
		strRecord = (String)app.configFieldMap.get(app.configColumnIds.get(j));
		
		// 列 1 为账号，主资金账号前加 *
		if(((Integer)app.configColumnIds.get(j)).intValue() == 1)
		{
			String str = (String)map.get(strRecord);
			if(str.equals(app.accountInfo.mainFundAccount))
			{
				str = "*" + str;
			}
			row.addCell(str, width, ViewConstants.CELL_ALIGN);
		}
		else
		{
			row.addCell((String)map.get(strRecord), width, ViewConstants.CELL_ALIGN);
		}
	}
	
	return row;

}
	
private Map buildRowData(int rowId)
{
	if(resultData == null || rowId < 0)
		return null;
	
	// moveToRow places resultData on the row, and each getter in the loop reads from it.
	resultData.moveToRow(rowId);

	Map map = new HashMap<String, String>();
	String keyLabel;
	String valueLabel = new String();
	
	for(int j=0; j<columnNames.length; j++)
	{
		keyLabel = columnNames[j].toString();

		valueLabel = "";
		// 字段 6 按数值读取
		if(columnFieldIds[j] == 6)
		{
			valueLabel = String.valueOf(resultData.getNumericValue(columnFieldIds[j]));
		}
		else
		{
			valueLabel = resultData.getStringValue(columnFieldIds[j]);
		}
		
		// A field 1 value equal to mainFundAccount is stored with a leading "*"; for example, "A1"
		// becomes "*A1".
		if(columnFieldIds[j] == 1 && valueLabel.equals(app.accountInfo.mainFundAccount))
		{
			valueLabel = "*" + resultData.getStringValue(columnFieldIds[j]);
		}

		// Keys are the column names, so two equal names would keep only the last value.
		map.put(keyLabel, valueLabel);
	}
	
	return map;
}

}
