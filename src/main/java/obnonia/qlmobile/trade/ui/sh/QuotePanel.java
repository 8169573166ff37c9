/*
 * Builds the whole quote as one multi-line text and sets it in a single call. The sell side is
 * written from index 4 down to 0, so the farthest sell level is on top and sell 1 sits next to buy
 * 1. Prices go through NumberFormatter with the stock's decimals, and volumes are appended as they
 * are. Each price and volume array must hold at least five entries.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import obnonia.qlmobile.model.StockData;
import obnonia.qlmobile.tools.NumberFormatter;

// Quote bar of the order panel: prices and volumes of sell 5 to sell 1 and buy 1 to buy 5, last price and previous close
public class QuotePanel extends TextView
{
	public QuotePanel(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setQuote(StockData quote)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 4; i >= 0; i--)
			sb.append("卖").append(i + 1).append("  ").append(NumberFormatter.formatPrice(quote.sellPrices[i], 0, quote.decimals)).append("  ").append(quote.sellVolumes[i]).append('\n');
		for (int i = 0; i < 5; i++)
			sb.append("买").append(i + 1).append("  ").append(NumberFormatter.formatPrice(quote.buyPrices[i], 0, quote.decimals)).append("  ").append(quote.buyVolumes[i]).append('\n');
		sb.append("现价  ").append(NumberFormatter.formatPrice(quote.lastPrice, 0, quote.decimals)).append("  昨收  ").append(NumberFormatter.formatPrice(quote.prevClose, 0, quote.decimals));
		setText(sb);
	}
}
