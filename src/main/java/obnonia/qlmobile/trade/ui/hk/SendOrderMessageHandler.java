/*
 * Routes trade and quote replies for the send-order screen held in base, choosing the work first
 * by message.what and then by message.arg1. Replies fill the stock name, market, price, lot size,
 * currency, available amount and maximum amount fields. Success replies open result dialogs whose
 * buttons use the success listeners; failures, timeouts, disconnects and expired logins go to
 * base's own handlers. Two branches send follow-up requests through app.tradeClient, and one falls
 * back to a stock-info request through RequestSender.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import obnonia.qlmobile.model.MyStockItem;
import obnonia.qlmobile.protocol.ResponsePacket;
import obnonia.qlmobile.model.StockData;
import obnonia.qlmobile.data.StockPair;
import obnonia.qlmobile.net.RequestSender;
import obnonia.qlmobile.tools.AppLog;
import obnonia.qlmobile.tools.NumberFormatter;

class SendOrderMessageHandler extends Handler {

    final SGT_TradeBuySell_SendOrder_Base base;

    SendOrderMessageHandler(SGT_TradeBuySell_SendOrder_Base base) {
        this.base = base;
    }

    @Override
    public void handleMessage(Message message) {
        // Every message is logged with its what and arg1 before dispatch, including messages that
        // no case handles.
        AppLog.info("TAG", " ------- msg.what = " + message.what + "   msg.arg1 = " + message.arg1);
        switch(message.what) {
            // Case 100 acts only when arg1 is 36. It reads the stocks already stored in
            // base.app.stockList, not message.obj.
            case 100:
                if(message.arg1 == 36) {
                    // An empty stock list is reported as an error: message.obj is replaced by a
                    // fixed text before showError, and every order input and info field is blanked
                    // so the previous stock's values do not stay on screen.
                    if(base.app.stockList.size() < 1) {
                        // Clearing waitingShown before hideWaiting means the indicator is hidden
                        // only while the flag says it is up; the same pattern repeats in the
                        // branches below.
                        if(base.waitingShown) {
                            base.waitingShown = false;
                            base.hideWaiting();
                        }
                        base.stopTimeout();
                        message.obj = "\u65e0\u6b64\u8bc1\u5238";
                        base.showError(message);
                        base.stockNameText.setText("");
                        base.stockCodeEdit.setText("");
                        base.marketText.setText("");
                        base.lotSizeText.setText("");
                        base.priceEdit.setText("");
                        base.amountEdit.setText("");
                        base.availableText.setText("");
                        base.maxAmountText.setText("");
                        base.currencyText.setText("");
                    } else {
                        StockData stock = null;
                        // The loop returns early only when the list holds exactly one stock and
                        // that stock is invalid. Otherwise it runs to the end and leaves stock as
                        // the last entry. Example: two entries, both invalid, still show the
                        // second one.
                        for(int i = 0; i < base.app.stockList.size(); i++) {
                            stock = (StockData)base.app.stockList.get(i);
                            if(!stock.isInvalid() || base.app.stockList.size() != 1) {
                                continue;
                            }
                            return;
                        }

                        base.stockNameText.setText(stock.name);
                        base.marketText.setText(stock.getMarketName());
                        base.stockType = stock.type;
                        String price = NumberFormatter.format(stock.prevClose, 0, stock.decimals);
                        price = NumberFormatter.format(stock.lastPrice, 0, stock.decimals);
                        // An empty formatted last price is shown as four dashes rather than as a
                        // blank price field.
                        if(price.length() <= 0) {
                            price = "----";
                        }
                        base.priceEdit.setText(price);
                        base.currencyText.setText("\u4eba\u6c11\u5e01");
                        // The price step is fixed at 0.01 here, whatever stock.decimals holds.
                        base.priceStep = 0.01D;
                        base.priceStepText.setText("0.01");
                        AppLog.info("SGT_TradeBuySell_SendOrder_Base", "Trade   stockprice_diff = " + price);
                        base.lotSize = stock.lotSize;
                        base.lotSizeText.setText(String.valueOf(base.lotSize));
                        // A default amount of one lot is filled in only when the order did not
                        // start from a modify row or a holding; in those two cases the amount
                        // already entered is kept.
                        if(!base.initFromModifyOrder && !base.sellFromStock) {
                            AppLog.info("SGT_TradeBuySell_SendOrder_Base", "msg->!mIsinitFromModifyOrder && !mIsSellFromStock");
                            base.amountEdit.setText(String.valueOf(base.lotSize));
                        }
                        SGT_TradeBuySell_SendOrder_Base.onStockFound(base, stock);
                        // tradeType 2 triggers a maximum-quantity query using the price now in
                        // priceEdit. It uses the shareholder account for 9, falling back to the
                        // default account when that is null or empty, and sets msgHandler on
                        // tradeClient before sending.
                        if(base.tradeType == 2) {
                            String account = base.app.accountInfo.getShareholderAccount(9);
                            if(account == null || "".equals(account)) {
                                account = base.app.accountInfo.shareholderAccount;
                            }
                            AppLog.info("SGT_TradeBuySell_SendOrder_Base", "zqdm = " + stock.code + ", gdzh = " + account + ", moneytype = " + base.moneyType);
                            base.app.tradeClient.setHandler(base.msgHandler);
                            base.app.tradeClient.queryMaxNum(account, base.marketType, stock.code, base.priceEdit.getText().toString(), 2, base.moneyType, base.stockType, 2);
                        }
                    }
                }
                break;
            // Case 200 picks a branch by arg1. Each branch ends with a break, and an arg1 not
            // listed here is ignored.
            case 200:
                if(message.arg1 == 36) {
                    // stockPairs is rebuilt from scratch. Rows whose column-25 code is null or
                    // empty are skipped, while names may be null. Example: three rows, one with an
                    // empty code, give two pairs.
                    ResponsePacket packet = (ResponsePacket)message.obj;
                    packet.moveFirst();
                    base.stockPairs.clear();
                    for(int row = 0; row < packet.getRowCount(); row++) {
                        packet.moveTo(row);
                        String code = packet.getString(25);
                        String name = packet.getString(26);
                        AppLog.info("SGT_TradeBuySell_SendOrder_Base", code + ", " + name);
                        if(code != null && code.length() > 0) {
                            StockPair stockpair = new StockPair(code, name);
                            base.stockPairs.add(stockpair);
                        }
                    }

                    // pairsLoaded is set and showPairList runs even when no pair was added.
                    base.pairsLoaded = true;
                    base.showPairList();
                    break;
                }
                if(message.arg1 == 2) {
                    if(base.waitingShown) {
                        base.waitingShown = false;
                        base.hideWaiting();
                    }
                    base.stopTimeout();
                    ResponsePacket packet = (ResponsePacket)message.obj;
                    int rowCount = packet.getRowCount();
                    // available starts at "0" and takes column 21 from the last row whose column 6
                    // equals base.moneyType. Example: with rows typed 1 and 2 and moneyType 2, the
                    // second row's value is shown; with no match, "0" stays.
                    String available = "0";
                    for(int row = 0; row < rowCount; row++) {
                        packet.moveTo(row);
                        if(packet.getInt(6) == base.moneyType) {
                            available = packet.getString(21);
                        }
                    }

                    base.availableText.setText(available);
                    break;
                }
                if(message.arg1 == 26) {
                    if(base.waitingShown) {
                        base.waitingShown = false;
                        base.hideWaiting();
                    }
                    base.stopTimeout();
                    ResponsePacket packet = (ResponsePacket)message.obj;
                    // Only the first row of this reply is read.
                    packet.moveFirst();
                    // For tradeType 1, a non-empty amount above zero in column 31 is shown
                    // directly. An empty, zero or negative amount sends a queryFunds request
                    // instead and leaves availableText unchanged here.
                    if(base.tradeType == 1) {
                        String available = packet.getString(31);
                        if(!TextUtils.isEmpty(available) && Double.parseDouble(available) > 0.0D) {
                            base.availableText.setText(available);
                        } else {
                            base.app.tradeClient.setHandler(base.msgHandler);
                            base.app.tradeClient.queryFunds();
                        }
                        AppLog.info("SGT_TradeBuySell_SendOrder_Base", "Func_QueryMaxNum GML = " + available);
                    }
                    // Column 23 is shown as the maximum amount for every trade type, not just
                    // tradeType 1.
                    int maxAmount = packet.getInt(23);
                    base.maxAmountText.setText(String.valueOf(maxAmount));
                    AppLog.debug("SGT_TradeBuySell_SendOrder_Base", "Func_QueryMaxNum WTSL = " + maxAmount);
                    // A zero lot size becomes 100 for tradeType 1 when some amount can be traded.
                    // Only the field changes; lotSizeText is not updated here.
                    if(base.lotSize == 0 && base.tradeType == 1 && maxAmount > 0) {
                        base.lotSize = 100;
                    }
                    break;
                }
                if(message.arg1 == 20) {
                    if(base.waitingShown) {
                        base.waitingShown = false;
                        base.hideWaiting();
                    }
                    // The first row supplies the stock's name, market, type, price, money type,
                    // currency and lot size; the packet is then handed to onQuoteResult.
                    ResponsePacket packet = (ResponsePacket)message.obj;
                    packet.moveFirst();
                    String name = packet.getString(9);
                    base.stockNameText.setText(name);
                    AppLog.info("SGT_TradeBuySell_SendOrder_Base", "Trade   zqmc = " + name);
                    base.marketType = packet.getInt(7);
                    AppLog.info("SGT_TradeBuySell_SendOrder_Base", "Trade   m_MarketType = " + base.marketType);
                    String marketName = "";
                    try {
                        // marketNames is indexed from 128, so marketType 130 reads entry 2. A type
                        // below 128 or past the end of the array throws; the exception is caught
                        // and the market text stays empty.
                        marketName = base.marketNames[base.marketType - 128];
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                    base.marketText.setText(marketName);
                    base.stockType = packet.getInt(31);
                    AppLog.info("SGT_TradeBuySell_SendOrder_Base", "msg.arg1==20--->m_StockType = " + base.stockType);
                    packet.getString(21);
                    String price = packet.getString(25);
                    AppLog.info("SGT_TradeBuySell_SendOrder_Base", "Trade   stockprice = " + price);
                    base.priceEdit.setText(price);
                    String buy1 = packet.getString(40);
                    AppLog.info("SGT_TradeBuySell_SendOrder_Base", "Trade   buy1 = " + buy1);
                    String sell1 = packet.getString(50);
                    AppLog.info("SGT_TradeBuySell_SendOrder_Base", "Trade   sell1 = " + sell1);
                    // A money type of 0 in the reply keeps the previous base.moneyType.
                    int moneyType = packet.getInt(6);
                    if(moneyType != 0) {
                        base.moneyType = moneyType;
                    }
                    String currency = packet.getString(15);
                    // A null or blank currency shows a fixed default text instead.
                    if(currency == null || "".equals(currency.trim())) {
                        base.currencyText.setText("\u4eba\u6c11\u5e01");
                    } else {
                        base.currencyText.setText(currency);
                    }
                    base.priceStep = 0.01D;
                    base.priceStepText.setText("0.01");
                    AppLog.info("SGT_TradeBuySell_SendOrder_Base", "Trade   stockprice_diff = " + sell1);
                    // The lot size from column 35 overwrites any earlier value, and the default
                    // amount follows the same rule as in case 100.
                    base.lotSize = packet.getInt(35);
                    base.lotSizeText.setText(String.valueOf(base.lotSize));
                    if(!base.initFromModifyOrder && !base.sellFromStock) {
                        AppLog.info("SGT_TradeBuySell_SendOrder_Base", "msg->!mIsinitFromModifyOrder && !mIsSellFromStock");
                        base.amountEdit.setText(String.valueOf(base.lotSize));
                    }
                    base.onQuoteResult(packet);
                    break;
                }
                if(message.arg1 == 171) {
                    if(base.waitingShown) {
                        base.waitingShown = false;
                        base.hideWaiting();
                    }
                    ResponsePacket packet = (ResponsePacket)message.obj;
                    packet.moveFirst();
                    // The message joins a fixed label with column 10 of the first row. The dialog
                    // is kept in orderDialog, and the inputs are reset right after it is shown.
                    String messageText = "\u59d4\u6258\u7f16\u53f7\uff1a\n" + packet.getString(10);
                    base.orderDialog = (new AlertDialog.Builder(base.app.context)).setTitle("\u59d4\u6258\u6210\u529f").setMessage(messageText).setPositiveButton("\u786e\u5b9a", new SendOrderSuccessListener(this)).create();
                    base.orderDialog.show();
                    base.resetInput();
                    break;
                }
                // Builds the same message as the arg1 171 branch, but the dialog is kept in
                // modifyDialog and the inputs are not reset.
                if(message.arg1 == 31) {
                    if(base.waitingShown) {
                        base.waitingShown = false;
                        base.hideWaiting();
                    }
                    ResponsePacket packet = (ResponsePacket)message.obj;
                    packet.moveFirst();
                    String messageText = "\u59d4\u6258\u7f16\u53f7\uff1a\n" + packet.getString(10);
                    base.modifyDialog = (new AlertDialog.Builder(base.app.context)).setTitle("\u6539\u5355\u6210\u529f").setMessage(messageText).setPositiveButton("\u786e\u5b9a", new ModifyOrderSuccessListener(this)).create();
                    base.modifyDialog.show();
                    break;
                }
                // Arg1 28 shows a title-only dialog kept in cancelDialog; the packet itself is not
                // read.
                if(message.arg1 == 28) {
                    if(base.waitingShown) {
                        base.waitingShown = false;
                        base.hideWaiting();
                    }
                    base.cancelDialog = (new AlertDialog.Builder(base.app.context)).setTitle("\u64a4\u5355\u6210\u529f").setPositiveButton("\u786e\u5b9a", new CancelOrderSuccessListener(this)).create();
                    base.cancelDialog.show();
                }
                break;
            case 201:
                if(message.arg1 == 20) {
                    // Quote query failed: ask the quote server for the stock instead
                    base.app.setMainHandler(base.msgHandler);
                    // The single item takes its code from stockCodeEdit and its market from
                    // quoteMarket applied to the same text; the count argument 1 matches the array
                    // length.
                    MyStockItem[] items = new MyStockItem[1];
                    items[0] = new MyStockItem();
                    items[0].market = SGT_TradeBuySell_SendOrder_Base.quoteMarket(base, base.stockCodeEdit.getText().toString());
                    items[0].code = base.stockCodeEdit.getText().toString();
                    RequestSender.requestStockInfo(base.app.m_NetClient, items, 1);
                } else {
                    // For any other arg1, the failure goes to showError with the message
                    // unchanged.
                    base.showError(message);
                }
                break;
            // Codes 202, 203 and 204 pass the whole message straight to base's timeout, disconnect
            // and expired-login handlers.
            case 202:
                base.onTradeTimeout(message);
                break;
            case 203:
                base.onTradeDisconnect(message);
                break;
            case 204:
                base.onTradeLoginExpired(message);
                break;
        }
        // This runs after every case; the base Handler version has an empty body.
        super.handleMessage(message);
    }

}
