/*
 * Drives one order form through a chain of trade client requests. queryStock sends the code lookup
 * (20) under a waiting dialog and a 30-second timeout, onQuoteResult asks for the maximum
 * quantity, and sendOrder sends either a new order or a modify. Every request first makes
 * msgHandler the trade client's handler, so that replies land here. endWait is the single place
 * that clears waitingShown, dismisses the dialog and cancels timeoutTask, and every error path
 * calls it. modifyMode and extendData decide which request sendOrder builds, while tradeType
 * follows the market selector.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.model.StockData;
import obnonia.qlmobile.protocol.ResponsePacket;
import obnonia.qlmobile.ui.AlertUtil;
import obnonia.qlmobile.zhaoyin.hk.R;

/**
 * The order entry panel of the HK trade screen. A code is looked up at the trade server (20), the
 * funds (2), the maximum quantity (26) and the stock pairs (36) are shown, and an order is sent
 * (171), or in modify mode the order in extendData is modified (31).
 * Trade requests: 20 code lookup: 8 code; 171 send: 101 shareholder account, 7 market, 8 code,
 * 25 price, 14 amount, 18 direction (1 buy, 2 sell), 32 order type, 6 money type; 31 modify:
 * 10 order number, 25 price, 14 amount; 36 stock pairs: no fields.
 */
public class SGT_TradeBuySell_SendOrder_Base {

    /**
     * Milliseconds before timeoutTask runs onTimeout. Only queryStock schedules it.
     */
    static final int TIMEOUT = 30000;

    public final SGT_TradeBuySellActivity tradeActivity;
    public final QLMobile app;
    public final View view;
    public final SendOrderMessageHandler msgHandler;
    /**
     * One shared Runnable, so that stopTimeout removes exactly the callback that queryStock
     * posted.
     */
    final Runnable timeoutTask = new SendOrderTimeoutTask(this);
    public final String[] marketNames;
    public final ButtonSelector marketSelector;
    public final ButtonSelector typeSelector;
    public EditText stockCodeEdit;
    public EditText priceEdit;
    public EditText amountEdit;
    public TextView stockNameText;
    public TextView marketText;
    public TextView priceStepText;
    public TextView currencyText;
    public TextView lotSizeText;
    public TextView availableText;
    public TextView maxAmountText;
    public Button sendButton;
    public ListView pairList;
    // 1 buy, 2 sell
    public int tradeType = 1;
    // Order type: index of the button chosen in typeSelector
    public int orderType;
    // Trade market, from 128 on; marketNames takes the name by marketType - 128
    public int marketType;
    // Currency: 0 RMB, 1 HKD
    public int moneyType;
    /**
     * Passed unchanged to queryMaxNum.
     */
    public int stockType;
    public int lotSize;
    public double priceStep;
    public boolean waitingShown;
    /**
     * Set by onModify and cleared by resetInput and sellFromHolding. It marks that the inputs were
     * filled from the order in extendData.
     */
    public boolean initFromModifyOrder;
    public boolean sellFromStock;
    /**
     * While this is false, every onShow asks for the stock pairs (36) again.
     */
    public boolean pairsLoaded;
    // Modify mode: sending changes the order in extendData
    public boolean modifyMode;
    public Map detailData;
    /**
     * The order being modified. onModify reads its code, price and amount, and sendOrder reads its
     * order number, so it must be set before modify mode is used.
     */
    public Map extendData;
    /**
     * Items shown by showPairList.
     */
    public final ArrayList stockPairs = new ArrayList();
    public AlertDialog orderDialog;
    public AlertDialog modifyDialog;
    public AlertDialog cancelDialog;
    /**
     * Created on first use by showWaiting and reused for every later wait.
     */
    ProgressDialog waitingDialog;

    public SGT_TradeBuySell_SendOrder_Base(SGT_TradeBuySellActivity activity) {
        tradeActivity = activity;
        app = activity.app;
        // Inflated without a parent, so the layout params of its root apply only once a container
        // adds the view.
        view = LayoutInflater.from(activity).inflate(R.layout.hk_send_order, null);
        msgHandler = new SendOrderMessageHandler(this);
        Resources res = activity.getResources();
        marketNames = res.getStringArray(R.array.hk_market_names);
        stockCodeEdit = (EditText)view.findViewById(R.id.hk_code);
        priceEdit = (EditText)view.findViewById(R.id.hk_price);
        amountEdit = (EditText)view.findViewById(R.id.hk_amount);
        stockNameText = (TextView)view.findViewById(R.id.hk_name);
        marketText = (TextView)view.findViewById(R.id.hk_market);
        priceStepText = (TextView)view.findViewById(R.id.hk_price_step);
        currencyText = (TextView)view.findViewById(R.id.hk_currency);
        lotSizeText = (TextView)view.findViewById(R.id.hk_lot_size);
        availableText = (TextView)view.findViewById(R.id.hk_available);
        maxAmountText = (TextView)view.findViewById(R.id.hk_max_amount);
        sendButton = (Button)view.findViewById(R.id.hk_send);
        pairList = (ListView)view.findViewById(R.id.hk_pair_list);
        stockCodeEdit.setOnEditorActionListener(new StockCodeActionListener(this));
        sendButton.setOnClickListener(new SendClickListener(this));
        PanelSelectListener listener = new PanelSelectListener(this);
        // The market selector's buttons are the trade directions. The indexes of its buy and sell
        // buttons come from pageConfig.
        marketSelector = new ButtonSelector(activity, res.getStringArray(R.array.hk_trade_directions), listener);
        typeSelector = new ButtonSelector(activity, res.getStringArray(R.array.hk_order_types), listener);
        ((ViewGroup)view.findViewById(R.id.hk_market_selector)).addView(marketSelector);
        ((ViewGroup)view.findViewById(R.id.hk_type_selector)).addView(typeSelector);
        // Starts on the page's buy buttons, which matches the default tradeType of 1.
        marketSelector.setSelectedButtonByIndex(activity.pageConfig.buyMarketIndex);
        typeSelector.setSelectedButtonByIndex(activity.pageConfig.buyTypeIndex);
    }

    // Quote market from the code: six-digit codes starting with 5, 6 or 9 are Shanghai (1), other six-digit ones Shenzhen (2), shorter ones Hong Kong (3)
    static byte quoteMarket(SGT_TradeBuySell_SendOrder_Base base, String code) {
        // Any code shorter than six characters, including an empty one, gives 3.
        if(code.length() < 6) {
            return 3;
        }
        // Example: '600000' starts with 6 and gives 1, while '000001' gives 2. Codes of six or
        // more characters are judged by their first character only.
        char c = code.charAt(0);
        return (byte)(c == '5' || c == '6' || c == '9' ? 1 : 2);
    }

    // Stock found by the quote server: the trade market comes from its market, and the wait ends
    static void onStockFound(SGT_TradeBuySell_SendOrder_Base base, StockData stock) {
        // Example: stock.market 3 gives 130, and any market outside 1 to 3 gives 0. endWait then
        // cancels the timeout that queryStock posted.
        base.marketType = tradeMarket(stock.market);
        base.endWait();
    }

    // Quote markets 1 Shanghai, 2 Shenzhen, 3 Hong Kong match trade markets 128, 129, 130
    public static int tradeMarket(int quoteMarket) {
        // Adding 127 maps 1, 2 and 3 onto 128, 129 and 130, which marketNames reads at indexes 0
        // to 2. Everything else maps to 0.
        return quoteMarket >= 1 && quoteMarket <= 3 ? 127 + quoteMarket : 0;
    }

    void onMarketSelected(int index) {
        // Only the page's sell index gives 2. Every other button means buy, and so does every
        // button when sellMarketIndex is negative, since no button matches it.
        tradeType = index == tradeActivity.pageConfig.sellMarketIndex ? 2 : 1;
        // The send button takes the label of the selector child at the same index.
        sendButton.setText(((Button)marketSelector.getChildAt(index)).getText());
        // In modify mode, changing the direction refills the inputs from extendData and looks up
        // the stock again, which overwrites any edits.
        if(modifyMode) {
            onModify();
        }
    }

    // Fills the inputs with the order in extendData, then looks up that stock
    void onModify() {
        initFromModifyOrder = true;
        // Missing entries become empty text. If the code comes out empty, queryStock sends
        // nothing.
        stockCodeEdit.setText(text(extendData.get("\u8bc1\u5238\u4ee3\u7801")));
        priceEdit.setText(text(extendData.get("\u59d4\u6258\u4ef7\u683c")));
        amountEdit.setText(text(extendData.get("\u59d4\u6258\u6570\u91cf")));
        queryStock();
    }

    static String text(Object o) {
        // A null value gives an empty string, so reading a map never puts the text "null" into a
        // field.
        return o == null ? "" : o.toString();
    }

    // When the panel shows, query the funds and the tradable stocks
    public void onShow() {
        // The handler is set before the requests, so their replies reach this panel and not the
        // trade client's previous owner.
        app.tradeClient.setHandler(msgHandler);
        app.tradeClient.queryFunds();
        // The pairs are requested on every show until pairsLoaded turns true.
        if(!pairsLoaded) {
            app.tradeClient.sendRequest(36, new ResponsePacket());
        }
    }

    public void queryStock() {
        String code = stockCodeEdit.getText().toString().trim();
        // An empty or all-space code returns before any dialog or timer starts, so there is
        // nothing to clean up.
        if(code.length() == 0) {
            return;
        }
        // The dialog and the timeout go up before the request. The reply path must end in endWait,
        // or else timeoutTask runs after 30 seconds and shows the timeout alert.
        showWaiting();
        msgHandler.postDelayed(timeoutTask, TIMEOUT);
        ResponsePacket p = new ResponsePacket();
        p.set(8, code);
        app.tradeClient.setHandler(msgHandler);
        app.tradeClient.sendRequest(20, p);
    }

    // Once the trade server has found the stock, query the maximum order quantity
    public void onQuoteResult(ResponsePacket packet) {
        // The account for 9 is tried first, and the default shareholder account is used when that
        // one is empty.
        String account = app.accountInfo.getShareholderAccount(9);
        if(account.length() == 0) {
            account = app.accountInfo.shareholderAccount;
        }
        app.tradeClient.setHandler(msgHandler);
        // Uses the current marketType, stockType, moneyType and tradeType. The price goes as
        // typed, which is an empty string if none was entered.
        app.tradeClient.queryMaxNum(account, marketType, stockCodeEdit.getText().toString(), priceEdit.getText().toString(), tradeType, moneyType, stockType, tradeType);
    }

    public void sendOrder() {
        ResponsePacket p = new ResponsePacket();
        int function = 171;
        // A modify carries three fields (10, 25 and 14), while a new order carries eight.
        if(modifyMode) {
            function = 31;
            p.set(10, text(extendData.get("\u59d4\u6258\u7f16\u53f7")));
        } else {
            String account = app.accountInfo.getShareholderAccount(9);
            // The account is chosen the same way as in onQuoteResult, so the order goes under the
            // account the quantity was checked for.
            p.set(101, account.length() > 0 ? account : app.accountInfo.shareholderAccount);
            p.set(7, marketType);
            p.set(8, stockCodeEdit.getText().toString().trim());
            p.set(18, tradeType);
            p.set(32, orderType);
            p.set(6, moneyType);
        }
        // Price and amount are trimmed and sent as text, without any check.
        p.set(25, priceEdit.getText().toString().trim());
        p.set(14, amountEdit.getText().toString().trim());
        // Only the waiting dialog is shown here; the 30-second timer belongs to queryStock.
        showWaiting();
        app.tradeClient.setHandler(msgHandler);
        app.tradeClient.sendRequest(function, p);
    }

    public void showPairList() {
        // A new adapter on each call shows the list's current contents.
        pairList.setAdapter(new ArrayAdapter(tradeActivity, android.R.layout.simple_list_item_1, stockPairs));
    }

    public void resetInput() {
        stockCodeEdit.setText("");
        stockNameText.setText("");
        marketText.setText("");
        priceEdit.setText("");
        amountEdit.setText("");
        lotSizeText.setText("");
        currencyText.setText("");
        maxAmountText.setText("");
        // lotSize goes back to 0 along with the text fields. priceStep, marketType, tradeType and
        // both selectors keep their values.
        lotSize = 0;
        initFromModifyOrder = false;
    }

    public void showWaiting() {
        // Built once on app.context and reused for every later wait.
        if(waitingDialog == null) {
            waitingDialog = new ProgressDialog(app.context);
            waitingDialog.setMessage(tradeActivity.getString(R.string.hk_waiting));
        }
        waitingDialog.show();
        // waitingShown stays true until endWait runs, because hideWaiting alone does not clear it.
        waitingShown = true;
    }

    public void hideWaiting() {
        if(waitingDialog != null) {
            waitingDialog.dismiss();
        }
    }

    public void stopTimeout() {
        // Has no effect when no timeout is pending.
        msgHandler.removeCallbacks(timeoutTask);
    }

    // Closes the waiting dialog; the timeout no longer counts
    void endWait() {
        // Every end of a wait must come through here, or else a pending timeout later shows its
        // alert over a request that has already finished.
        waitingShown = false;
        hideWaiting();
        stopTimeout();
    }

    void onTimeout() {
        // onTradeTimeout also reaches this method, so the trade client's timeout and the local
        // timer give the same alert.
        endWait();
        AlertUtil.show(app.context, tradeActivity.getString(R.string.trade_timeout_title), tradeActivity.getString(R.string.trade_timeout_msg));
    }

    public void showError(android.os.Message message) {
        endWait();
        // message.obj is shown as text, and a null obj gives an empty message.
        AlertUtil.show(app.context, tradeActivity.getString(R.string.hk_prompt), text(message.obj));
    }

    public void onTradeTimeout(android.os.Message message) {
        onTimeout();
    }

    /**
     * Every trade client report ends the wait before its alert, so the progress dialog never stays
     * open behind it.
     */
    public void onTradeDisconnect(android.os.Message message) {
        endWait();
        AlertUtil.show(app.context, tradeActivity.getString(R.string.trade_disconnect_title), tradeActivity.getString(R.string.trade_disconnect_msg));
    }

    public void onTradeLoginExpired(android.os.Message message) {
        endWait();
        AlertUtil.show(app.context, tradeActivity.getString(R.string.hk_prompt), tradeActivity.getString(R.string.hk_login_expired));
    }

}
