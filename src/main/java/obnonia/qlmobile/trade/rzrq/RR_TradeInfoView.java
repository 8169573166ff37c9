package obnonia.qlmobile.trade.rzrq;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import obnonia.qlmobile.model.StockData;
import obnonia.qlmobile.protocol.ResponsePacket;
import obnonia.qlmobile.tools.NumberFormatter;

// 证券信息栏：行情服务器的现价、昨收与交易服务器的价格、最大数量
public class RR_TradeInfoView extends TextView {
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

    // 功能 20 的应答：25 价格，29 最大数量，30 当前最大数量
    public void setTradeData(ResponsePacket packet) {
        trade = "价格 " + packet.getString(25) + "  最大 " + packet.getString(29) + "  当前 " + packet.getString(30);
        setText(quote + "\n" + trade);
    }

    public void clear() {
        quote = "";
        trade = "";
        setText("");
    }
}
