/*
 * Lists tick-by-tick trades as rows of three equal cells. setData stores the stock and the
 * caller's tick list, then updateControls removes every row and builds one new row per tick: time
 * in white, price coloured against the previous close, and volume in yellow. The stock's digit and
 * scale settings control the formatting.
 */
package obnonia.qlmobile.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import obnonia.qlmobile.model.StockItem;
import obnonia.qlmobile.model.StockData;
import obnonia.qlmobile.tools.AppLog;
import obnonia.qlmobile.tools.DataUtil;
import obnonia.qlmobile.tools.NumberFormatter;
import obnonia.qlmobile.tools.TimeFormat;

/**
 * Tick-by-tick trades at the right of the intraday screen: one trade a row, time, price, volume.
 * Each trade is one record of the reply: field 21 time (HHmmss), 5 price, 10 volume
 */
public class Ctrl_Trend_ZhubiDetail extends LinearLayout
{
	public static final String TAG = Ctrl_Trend_ZhubiDetail.class.getSimpleName();

	protected Context context;
	StockData stockData;
	/**
	 * Holds the caller's list itself, not a copy, so later changes to it show on the next
	 * updateControls.
	 */
	private ArrayList tickList;

	public Ctrl_Trend_ZhubiDetail(Context context)
	{
		super(context);
		this.context = context;
		setOrientation(VERTICAL);
	}

	public Ctrl_Trend_ZhubiDetail(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		setOrientation(VERTICAL);
	}

	public void setData(StockData stockData, ArrayList tickList)
	{
		this.stockData = stockData;
		this.tickList = tickList;
		updateControls();
	}

	public void updateControls()
	{
		// All rows are removed first, so missing data leaves the view empty instead of stale.
		removeAllViews();
		if (stockData == null || tickList == null)
		{
			AppLog.error(TAG, "updateCtrls--->mStockData == null");
			return;
		}
		for (Object o : tickList)
		{
			StockItem tick = (StockItem) o;
			// The parsed price is used both for the text and for the colour compared with the
			// previous close.
			int price = DataUtil.parseNumber(tick.fields.get(5));
			LinearLayout row = new LinearLayout(context);
			addCell(row, TimeFormat.formatTime(DataUtil.parseNumber(tick.fields.get(21))), Color.WHITE);
			addCell(row, NumberFormatter.formatPrice(price, 0, stockData.priceDigits, stockData.priceScale),
					NumberFormatter.getPriceColor(price, stockData.prevClose));
			addCell(row, NumberFormatter.formatVolume(DataUtil.parseNumber(tick.fields.get(10)), stockData.volumeUnit, stockData.volumeDigits, 6, false),
					Color.YELLOW);
			addView(row);
		}
	}

	private void addCell(LinearLayout row, String text, int color)
	{
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setTextColor(color);
		// Zero width with weight 1 gives the three cells equal widths.
		row.addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}
}
