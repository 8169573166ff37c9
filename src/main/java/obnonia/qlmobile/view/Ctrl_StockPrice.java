package obnonia.qlmobile.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import obnonia.qlmobile.model.StockData;
import obnonia.qlmobile.tools.NumberFormatter;

/**
 * 经纪页顶部的价格栏：名称代码、现价、涨跌与涨跌幅
 */
public class Ctrl_StockPrice extends LinearLayout
{
	private TextView txt_Name; // 名称 代码
	private TextView txt_Price; // 现价
	private TextView txt_Change; // 涨跌 涨跌幅

	public Ctrl_StockPrice(Context context)
	{
		super(context);
		initView(context);
	}

	public Ctrl_StockPrice(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context)
	{
		setOrientation(HORIZONTAL);
		txt_Name = addText(context);
		txt_Price = addText(context);
		txt_Change = addText(context);
	}

	private TextView addText(Context context)
	{
		TextView tv = new TextView(context);
		tv.setTextColor(Color.WHITE);
		addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return tv;
	}

	public void setStockData(StockData stockData)
	{
		if (stockData == null)
			return;
		txt_Name.setText(stockData.name + " " + stockData.code);
		// 港股价格以 0.0001 元为单位，如经纪表格显示三位小数
		txt_Price.setText(NumberFormatter.formatPrice(stockData.lastPrice, 0, 3, stockData.priceScale));
		int color = NumberFormatter.getPriceColor(stockData.lastPrice, stockData.prevClose);
		txt_Price.setTextColor(color);
		// 无现价或无昨收时不计涨跌
		if (stockData.lastPrice == 0 || stockData.prevClose == 0)
		{
			txt_Change.setText("---");
			txt_Change.setTextColor(Color.WHITE);
			return;
		}
		long change = stockData.lastPrice - stockData.prevClose;
		String sign = change > 0 ? "+" : "";
		txt_Change.setText(sign + NumberFormatter.formatRefPrice(change, 0, 3, stockData.priceScale) + " " + sign
				+ NumberFormatter.formatRefPrice(change * 10000 / stockData.prevClose, 0, 2, 100) + "%");
		txt_Change.setTextColor(color);
	}
}
