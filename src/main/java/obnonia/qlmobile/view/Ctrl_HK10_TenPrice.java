/*
 * Draws the ten-level order book as a grid of ten rows and four equal columns, created once and
 * kept. setStockData overwrites the bid half and the ask half of each row separately, for as many
 * levels as the stock data has.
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
 * Hong Kong ten price levels: each row has the bid price and volume on the left, the ask price and volume on the right; the first row is the first level
 */
public class Ctrl_HK10_TenPrice extends LinearLayout
{
	private static final int LEVELS = 10;

	// Four cells per level: bid price, bid volume, ask price, ask volume
	private final TextView[][] cells = new TextView[LEVELS][4];

	public Ctrl_HK10_TenPrice(Context context)
	{
		super(context);
		initView(context);
	}

	public Ctrl_HK10_TenPrice(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context)
	{
		setOrientation(VERTICAL);
		for (int i = 0; i < LEVELS; i++)
		{
			LinearLayout row = new LinearLayout(context);
			for (int j = 0; j < 4; j++)
			{
				cells[i][j] = new TextView(context);
				// Zero width with weight 1 gives the four cells of a row equal widths.
				row.addView(cells[i][j], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			}
			addView(row);
		}
		// The grid starts blank with white text.
		resetCtrls();
	}

	public void setStockData(StockData stockData)
	{
		// A null stock leaves the current contents unchanged.
		if (stockData == null)
			return;
		for (int i = 0; i < LEVELS; i++)
		{
			// Levels beyond the length of the price arrays are not touched, so a stock with five
			// levels leaves rows 5 to 9 as they were. Each volume array must be at least as long
			// as its price array.
			if (i < stockData.buyPrices.length)
				setLevel(cells[i], 0, stockData, stockData.buyPrices[i], stockData.buyVolumes[i]);
			if (i < stockData.sellPrices.length)
				setLevel(cells[i], 2, stockData, stockData.sellPrices[i], stockData.sellVolumes[i]);
		}
	}

	/**
	 * col is 0 for the bid side and 2 for the ask side. The volume goes in the cell just to the
	 * right of the price.
	 */
	private void setLevel(TextView[] row, int col, StockData stockData, int price, long volume)
	{
		// Hong Kong prices are in units of 0.0001 yuan; three decimals are shown, as in the broker table
		row[col].setText(NumberFormatter.formatPrice(price, 0, 3, stockData.priceScale));
		row[col].setTextColor(NumberFormatter.getPriceColor(price, stockData.prevClose));
		// A price of 0 marks an empty level, so its volume cell is left blank.
		row[col + 1].setText(price == 0 ? "" : NumberFormatter.formatVolume(volume, stockData.volumeUnit, stockData.volumeDigits, 6, false));
		row[col + 1].setTextColor(Color.WHITE);
	}

	/**
	 * Clears all levels
	 */
	public void resetCtrls()
	{
		for (TextView[] row : cells)
		{
			for (TextView cell : row)
			{
				cell.setText("");
				cell.setTextColor(Color.WHITE);
			}
		}
	}
}
