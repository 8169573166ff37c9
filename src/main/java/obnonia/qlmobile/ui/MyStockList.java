/*
 * Lists the user's own stocks as code and name and opens the quote screen for a tapped entry.
 */
package obnonia.qlmobile.ui;

import android.app.ListActivity;
import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.model.MyStockItem;
import obnonia.qlmobile.model.StockData;

/**
 * 自选股列表：点一项即设为当前股票，打开个股行情（StockInfoActivity）
 */
public class MyStockList extends ListActivity
{
	QLMobile app;

	@Override
	protected void onResume()
	{
		super.onResume();
		// The rows are rebuilt on every resume, so changes made on other screens show when the
		// user returns.
		app = (QLMobile) getApplication();
		ArrayList<String> rows = new ArrayList<>();
		for (Object o : app.getMyStockList())
		{
			MyStockItem item = (MyStockItem) o;
			rows.add(item.code + " " + item.name);
		}
		setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)
	{
		// Relies on getMyStock(position) returning entries in the same order as getMyStockList,
		// which built the rows.
		MyStockItem item = app.getMyStock(position);
		StockData stock = new StockData();
		stock.code = item.code;
		stock.market = item.market;
		stock.name = item.name;
		// The current stock must be set before StockInfoActivity starts, because that screen reads
		// it in onResume.
		app.setCurStock(stock);
		startActivity(new Intent(this, StockInfoActivity.class));
	}
}
