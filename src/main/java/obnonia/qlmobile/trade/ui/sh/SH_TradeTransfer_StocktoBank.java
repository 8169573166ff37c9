/*
 * Screen that transfers money from the securities account to a bank. It shares its set-up order
 * and record list code with the fund transfer screen. onCreate picks functionId, loads the column
 * config and builds the views. Replies fill the paged list through refreshList, buildRowData and
 * buildRow. sendRequest sends a bank transfer with the selected bank's codes and the entered
 * passwords and amount.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import obnonia.qlmobile.tools.AppLog;
import obnonia.qlmobile.tools.NumberFormatter;
import obnonia.qlmobile.trade.ui.RowData;
import obnonia.qlmobile.trade.ui.ViewConstants;
import obnonia.qlmobile.trade.ui.RecordListAdapter;

//券商转账银行
public class SH_TradeTransfer_StocktoBank extends SH_TradeTransfer_HVList_Base 
{
	public int functionId = 10024;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// functionId has to be set before initData, which passes it to app.initConfig, and
		// initSpinnersListener runs before initSpinners.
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
		app.initConfig(functionId);
		
		columnConfig = app.configColumnNames;
		columnNames = app.configFieldNames;
		columnFieldIds = app.configFieldIds;
	}
	
	@Override
	protected void initViews() 
	{
		super.initViews();
		
	    // The adapter draws rowList; refreshList fills that list and calls notifyDataSetChanged.
	    listAdapter = new RecordListAdapter(
	    		app,
				context,
				messageHandler, listView, rowList, 32
				);
	    listView.setAdapter(listAdapter);
	    listAdapter.setHorizontalScroll(true);
		
	    actionButton.setText("券商->银行");
	    refreshButton.setText("刷新");
	    
	}
	
	@Override
	protected void initListeners()
	{
		super.initListeners();
	}
	
	@Override
	public void sendRequest(int type)
	{
		AppLog.debug("SH_TradeTransfer_QueryBank", "SendRequest");
		
		// No input check runs in this method: the bank data comes from selectedBank and the texts
		// are read as they stand. The handler is set first so that the reply reaches
		// messageHandler.
		beginRequest();
		
		app.tradeClient.setHandler(messageHandler);
		app.tradeClient.sendBankTransfer(selectedBank.bankCode,
				selectedBank.currencyCode,
				selectedBank.bankAccount,
				passwordEdit.getText().toString(),
				0,
				amountEdit.getText().toString(),
				bankPasswordEdit.getText().toString());
	}
	
	@Override
	protected void refreshList()
	{
		totalCount = app.tradeRecordCount;
		if(totalCount == 0)
		{
			dataList.clear();
			rowList.clear();
		}
		
		Map map;
		RowData row;
		// Row i lands at startIndex + i. The loop stops once that position reaches totalCount, and
		// a null map ends it early.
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
		
		listAdapter.notifyDataSetChanged();
	}
	
	protected RowData buildRow(Map map)
	{
		RowData row = new RowData();
		int width = NumberFormatter.dipToPx(context, 100.0F);
		
		String strRecord;
		for(int j=0; j<app.configColumnIds.size(); j++)
		{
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
		
		// resultData is moved to the row first, and the getters below read that row. Field 6 is
		// read as a number and turned to text, and a field 1 value equal to mainFundAccount gets a
		// leading "*".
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
			
			if(columnFieldIds[j] == 1 && valueLabel.equals(app.accountInfo.mainFundAccount))
			{
				valueLabel = "*" + resultData.getStringValue(columnFieldIds[j]);
			}

			map.put(keyLabel, valueLabel);
		}
		
		return map;
	}
}
