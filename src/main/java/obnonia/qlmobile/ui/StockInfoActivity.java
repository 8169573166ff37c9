/*
 * Quote screen for the app's current stock. onResume installs StockInfoHandler as the main handler
 * and requests the stock data. When the reply arrives, the handler calls updateControls. That
 * method either feeds the right panel with the stock and tick list or, for stocks that qualify as
 * broker stocks, hides the panel and shows a BrokerView that is created once and then reused.
 */
package obnonia.qlmobile.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.model.StockData;
import obnonia.qlmobile.net.RequestSender;
import obnonia.qlmobile.view.BrokerView;
import obnonia.qlmobile.view.Ctrl_Trend_RightPanel;
import obnonia.qlmobile.zhaoyin.hk.R;

/**
 * 个股行情：当前股票（QLMobile.getCurStock()）的简要明细、五档与逐笔；港股（非指数）为经纪页：价格栏、十档与买卖经纪队列
 */
public class StockInfoActivity extends Activity
{
	QLMobile app;
	StockInfoHandler handler;
	LinearLayout layout;
	TextView txt_Title;
	Ctrl_Trend_RightPanel rightPanel;
	BrokerView brokerView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		app = (QLMobile) getApplication();
		// onDestroy clears this only if no newer instance has replaced it.
		app.stockInfoActivity = this;
		setContentView(R.layout.stockinfo);
		layout = (LinearLayout) findViewById(R.id.stockinfo_layout);
		txt_Title = (TextView) findViewById(R.id.stockinfo_title);
		rightPanel = (Ctrl_Trend_RightPanel) findViewById(R.id.stockinfo_rightpanel);
		handler = new StockInfoHandler(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		StockData stock = app.getCurStock();
		// The title is set from the current stock before any reply arrives.
		txt_Title.setText(stock.name + " " + stock.code);
		// 应答填入当前股票与逐笔列表后由 handler 刷新
		app.setMainHandler(handler);
		RequestSender.requestStockData(app.m_NetClient, stock);
	}

	/** 港股（非指数）有十档，五档面板只容得下五档，故改用经纪页；不示档位的只看明细页 */
	boolean isBrokerStock(StockData stock)
	{
		// All three conditions must hold. Indices and stocks that hide the order book stay on the
		// right panel.
		return stock.market == 3 && !stock.isIndex() && !stock.hidesOrderBook();
	}

	void updateControls()
	{
		StockData stock = app.getCurStock();
		txt_Title.setText(stock.name + " " + stock.code);
		// Non-broker stocks pass the app's shared tick list to the panel and return.
		if (!isBrokerStock(stock))
		{
			rightPanel.setData(stock, app.tickList);
			return;
		}
		rightPanel.setVisibility(View.GONE);
		// Created on the first broker reply only. Later replies just refresh the existing view.
		if (brokerView == null)
		{
			// 有了十档数据才加入窗口：此后每次窗口可见时按当前股票重读
			brokerView = new BrokerView(this);
			brokerView.setHandler(handler);
			// Zero height with weight 1 makes the broker view fill the space left in the layout.
			layout.addView(brokerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		}
		brokerView.updateAllData();
	}

	@Override
	protected void onDestroy()
	{
		// A newer instance may already have registered itself, so only the matching reference is
		// cleared.
		if (app.stockInfoActivity == this)
			app.stockInfoActivity = null;
		super.onDestroy();
	}
}
