/*
 * Shows one row with three equal cells: name and code, last price, and change with percent. Price
 * colours come from comparing with the previous close.
 */
package obnonia.qlmobile.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import obnonia.qlmobile.model.StockData;
import obnonia.qlmobile.tools.NumberFormatter;

/**
 * Price bar at the top of the broker page: name and code, last price, change and change percent
 */
public class Ctrl_StockPrice extends LinearLayout
{
	private TextView txt_Name; // name code
	private TextView txt_Price; // last price
	private TextView txt_Change; // change, change percent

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
		// Zero width with weight 1 gives the three cells equal widths.
		addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return tv;
	}

	public void setStockData(StockData stockData)
	{
		// A null stock leaves the current text unchanged.
		if (stockData == null)
			return;
		txt_Name.setText(stockData.name + " " + stockData.code);
		// Hong Kong prices are in units of 0.0001 yuan; three decimals are shown, as in the broker table
		txt_Price.setText(NumberFormatter.formatPrice(stockData.lastPrice, 0, 3, stockData.priceScale));
		int color = NumberFormatter.getPriceColor(stockData.lastPrice, stockData.prevClose);
		txt_Price.setTextColor(color);
		// No change without a last price or a previous close
		if (stockData.lastPrice == 0 || stockData.prevClose == 0)
		{
			txt_Change.setText("---");
			txt_Change.setTextColor(Color.WHITE);
			return;
		}
		// The change is in raw price units and holds the difference from the previous close.
		long change = stockData.lastPrice - stockData.prevClose;
		// Only a positive change gets an explicit "+". A zero change has no sign.
		String sign = change > 0 ? "+" : "";
		txt_Change.setText(sign + NumberFormatter.formatRefPrice(change, 0, 3, stockData.priceScale) + " " + sign
				+ NumberFormatter.formatRefPrice(change * 10000 / stockData.prevClose, 0, 2, 100) + "%");
		txt_Change.setTextColor(color);
	}
}
