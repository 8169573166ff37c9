/*
 * Keeps two text halves, one from the quote side and one from the trade side, and shows them as
 * two lines. Each setter replaces only its own half and then redraws both, so the two calls may
 * come in either order.
 */
package obnonia.qlmobile.trade.rzrq;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import obnonia.qlmobile.model.StockData;
import obnonia.qlmobile.protocol.ResponsePacket;
import obnonia.qlmobile.tools.NumberFormatter;

// Stock info bar: last price and previous close from the quote server, price and maximum quantity from the trade server
public class RR_TradeInfoView extends TextView {
    /**
     * Both halves start empty. Until the other setter has run, its line shows blank, and the text
     * is always quote, newline, trade.
     */
    private String quote = "";
    private String trade = "";

    public RR_TradeInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setQuoteData(StockData stock) {
        quote = stock.name + "  现价 " + NumberFormatter.formatPrice(stock.lastPrice, 0, stock.decimals) + "  昨收 "
                + NumberFormatter.formatPrice(stock.prevClose, 0, stock.decimals);
        setText(quote + "\n" + trade);
    }

    // Reply to function 20: 25 price, 29 maximum quantity, 30 current maximum quantity
    public void setTradeData(ResponsePacket packet) {
        // Each value is read from the reply packet by field number. RR_TradePage.queryTradeStock
        // is what sends the function 20 request.
        trade = "价格 " + packet.getString(25) + "  最大 " + packet.getString(29) + "  当前 " + packet.getString(30);
        setText(quote + "\n" + trade);
    }

    /**
     * Empties both halves. After this, the next setter shows its own line next to a blank one.
     */
    public void clear() {
        quote = "";
        trade = "";
        setText("");
    }
}
