package obnonia.qlmobile.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import obnonia.qlmobile.model.StockData;
import obnonia.qlmobile.tools.NumberFormatter;

/**
 * 港股十档：每行左边买价、买量，右边卖价、卖量，第一行为第一档
 */
public class Ctrl_HK10_TenPrice extends LinearLayout
{
	private static final int LEVELS = 10;

	// 每档四格：买价、买量、卖价、卖量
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
				row.addView(cells[i][j], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			}
			addView(row);
		}
		resetCtrls();
	}

	public void setStockData(StockData stockData)
	{
		if (stockData == null)
			return;
		for (int i = 0; i < LEVELS; i++)
		{
			if (i < stockData.buyPrices.length)
				setLevel(cells[i], 0, stockData, stockData.buyPrices[i], stockData.buyVolumes[i]);
			if (i < stockData.sellPrices.length)
				setLevel(cells[i], 2, stockData, stockData.sellPrices[i], stockData.sellVolumes[i]);
		}
	}

	private void setLevel(TextView[] row, int col, StockData stockData, int price, long volume)
	{
		// 港股价格以 0.0001 元为单位，如经纪表格显示三位小数
		row[col].setText(NumberFormatter.formatPrice(price, 0, 3, stockData.priceScale));
		row[col].setTextColor(NumberFormatter.getPriceColor(price, stockData.prevClose));
		row[col + 1].setText(price == 0 ? "" : NumberFormatter.formatVolume(volume, stockData.volumeUnit, stockData.volumeDigits, 6, false));
		row[col + 1].setTextColor(Color.WHITE);
	}

	/**
	 * 清空各档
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
