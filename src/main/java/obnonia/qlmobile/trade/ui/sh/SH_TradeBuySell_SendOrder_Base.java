/*
 * A self-contained order form. Typing a code restarts a 500 ms timer, after which the quote
 * request goes out on quoteHandler. The quote fills the price through setPrice, which marks the
 * stock valid, and on a buy every later price change asks for the maximum quantity. The order
 * button shows a confirmation dialog that only a valid stock gets past, and confirming sends
 * function 171 through the trade client with requestHandler. processReply routes the quantity and
 * order replies and the error reports. settingPrice brackets every price change made from code, so
 * that those changes send no request.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.model.MyStockItem;
import obnonia.qlmobile.model.StockData;
import obnonia.qlmobile.net.RequestSender;
import obnonia.qlmobile.protocol.ResponsePacket;
import obnonia.qlmobile.ui.AlertUtil;
import obnonia.qlmobile.zhaoyin.hk.R;

/**
 * Shanghai/Shenzhen order panel, direction 1 buy, 2 sell. With a full six-digit code it asks the quote server for the quote (QuoteHandler), then the trade server for the maximum quantity (function 26, reply 23);
 * an order is function 171: 101 shareholder account, 7 market, 8 code, 25 price, 14 quantity, 18 direction, 32 order type, 33 order attribute, 34 flag, 37 trade mode code;
 * reply 10 order number, 58 reply type (0 ordered, 4 not enough available funds, 6 not enough sellable quantity), 60 message.
 */
public class SH_TradeBuySell_SendOrder_Base extends LinearLayout
{
	/**
	 * processReply compares these with arg1 of reply 200 to tell the quantity answer from the
	 * order answer.
	 */
	static final int FUNC_MAX_AMOUNT = 26;
	static final int FUNC_ORDER = 171;

	// The chosen shareholder account (index in the account info, -1 to take it by market) and the stock shown (index in the stock list found, -1 for none)
	static class Selection
	{
		int accountIndex = -1;
		int stockIndex = -1;
	}

	/**
	 * The last order reply, kept in a field so it outlives the dialog that shows it.
	 */
	static class OrderReply
	{
		int type;
		String text;
	}

	final QLMobile application;
	final Context activityContext;
	final int tradeDirection;
	// With trade mode 2 the maximum quantity query and the order carry the two-digit trade mode code
	int tradeMode;
	int tradeModeCode;
	int entrustType;
	int entrustProperty;
	/**
	 * Set by setPrice from the decimal places of the quote's price, for example 2 for '10.25'. It
	 * starts at 2.
	 */
	int priceDotLen = 2;
	/**
	 * Market used for the account and the quantity query. clearStockInfo resets it to 0.
	 */
	int stockMarket;
	String quotePrice = "";
	/**
	 * Gates both the confirm dialog and the quantity query on price changes. Only setPrice sets
	 * it, and every code change clears it.
	 */
	boolean stockValid;
	// True while the quote fills in the price; a price change then does not ask for the maximum quantity again
	boolean settingPrice;
	Selection selection = new Selection();
	OrderReply orderReply;

	EditText stockCodeEdit;
	EditText priceEdit;
	EditText quantityEdit;
	TextView stockNameText;
	TextView maxAmountText;
	QuotePanel quoteView;
	AlertDialog confirmDialog;
	AlertDialog replyDialog;
	final Handler quoteHandler = new QuoteHandler(this);
	final Handler requestHandler = new OrderReplyHandler(this);
	/**
	 * A daemon timer, so its thread does not keep the process alive. Its tasks run off the UI
	 * thread.
	 */
	private final Timer codeTimer = new Timer(true);
	/**
	 * The pending lookup, kept so the next code change can cancel it.
	 */
	private TimerTask codeTask;

	public SH_TradeBuySell_SendOrder_Base(Activity activity, int direction)
	{
		super(activity);
		// A screen inside a tab shows its dialogs through its parent
		activityContext = activity.getParent() != null ? activity.getParent() : activity;
		application = (QLMobile) activity.getApplication();
		tradeDirection = direction;
		setOrientation(VERTICAL);
		LayoutInflater.from(activity).inflate(R.layout.sh_send_order, this, true);
		stockCodeEdit = (EditText) findViewById(R.id.sh_order_code);
		priceEdit = (EditText) findViewById(R.id.sh_order_price);
		quantityEdit = (EditText) findViewById(R.id.sh_order_quantity);
		stockNameText = (TextView) findViewById(R.id.sh_order_name);
		maxAmountText = (TextView) findViewById(R.id.sh_order_max);
		quoteView = (QuotePanel) findViewById(R.id.sh_order_quote);
		Button orderButton = (Button) findViewById(R.id.sh_order_button);
		orderButton.setText(direction == 2 ? R.string.sh_sell : R.string.sh_buy);
		orderButton.setOnClickListener(new OrderButtonClickListener(this));
		// One key listener serves both the code field and the quantity field.
		EnterKeyListener enter = new EnterKeyListener(this);
		stockCodeEdit.setOnKeyListener(enter);
		quantityEdit.setOnKeyListener(enter);
		stockCodeEdit.addTextChangedListener(new CodeTextWatcher(this));
		priceEdit.addTextChangedListener(new PriceTextWatcher(this));
		// Item 0 is the automatic choice, so spinner positions run one ahead of the account list.
		// AccountSelectedListener subtracts 1 to make up for this.
		ArrayList<String> accounts = new ArrayList<>();
		accounts.add(activity.getString(R.string.sh_account_auto));
		// Accounts follow the iteration order of shareholderAccounts' values, which is the same
		// order sendSelectedOrder rebuilds the list in.
		accounts.addAll(application.accountInfo.shareholderAccounts.values());
		Spinner accountSpinner = (Spinner) findViewById(R.id.sh_order_account);
		accountSpinner.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, accounts));
		accountSpinner.setOnItemSelectedListener(new AccountSelectedListener(this));
	}

	// Code changed: the stock and the maximum quantity are void; StockCodeTimerTask looks up the quote half a second later
	void onCodeChanged()
	{
		// The stock is marked invalid first, so a confirm tap during the half-second wait is
		// refused.
		setStockValid(false);
		maxAmountText.setText("");
		// Example: typing 6, 0 and 0 within 500 ms cancels the first two tasks, and only the last
		// one runs.
		if (codeTask != null)
			codeTask.cancel();
		codeTask = new StockCodeTimerTask(this);
		// The task runs on the timer thread, so anything it does to views must be posted back to
		// the UI thread.
		codeTimer.schedule(codeTask, 500);
	}

	// Looks up the code's quote in each market; QuoteHandler handles the reply (100)
	void requestStockQuote()
	{
		// A one-item array with only the code set. The count argument 1 matches its length.
		MyStockItem[] items = { new MyStockItem() };
		items[0].code = stockCodeEdit.getText().toString();
		// The application's main handler becomes quoteHandler, so quote replies go to this panel
		// until another screen sets its own.
		application.setMainHandler(quoteHandler);
		RequestSender.requestStockInfo(application.m_NetClient, items, 1);
	}

	void setStockValid(boolean valid)
	{
		stockValid = valid;
	}

	void clearStockInfo()
	{
		stockNameText.setText("");
		maxAmountText.setText("");
		quoteView.setText("");
		// settingPrice wraps the clearing, so onPriceChanged returns at once if it is reached.
		settingPrice = true;
		priceEdit.setText("");
		settingPrice = false;
		stockMarket = 0;
		quotePrice = "";
		// -1 marks that no stock is shown, which matches Selection's starting value.
		selection.stockIndex = -1;
	}

	// Price given by the quote: its decimal places are the limit for the price's decimals; the stock shown is the last one found
	void setPrice(String price)
	{
		int dot = price.indexOf('.');
		// Example: '10.250' gives 3 and '10' gives 0. The count includes trailing zeros.
		priceDotLen = dot < 0 ? 0 : price.length() - dot - 1;
		// An empty stockList gives -1, the value for no stock.
		selection.stockIndex = application.stockList.size() - 1;
		// The stock becomes valid before the price is set, but settingPrice still blocks the
		// quantity query for this change.
		setStockValid(true);
		settingPrice = true;
		priceEdit.setText(price);
		settingPrice = false;
	}

	String modeCode()
	{
		// Example: mode 2 with code 5 gives '05', and with code 123 gives '123'. Any other mode
		// gives an empty string.
		return tradeMode == 2 ? new DecimalFormat("00").format(tradeModeCode) : "";
	}

	// The price was changed on a buy: ask for the maximum quantity again at the new price
	void onPriceChanged()
	{
		// Sells never query again, and neither do changes made by the quote or made before a valid
		// quote.
		if (settingPrice || !stockValid || tradeDirection != 1)
			return;
		application.tradeClient.setHandler(requestHandler);
		// The account is the one for stockMarket, not the spinner's choice.
		application.tradeClient.queryMaxAmountWithCode(application.accountInfo.getShareholderAccount(stockMarket), stockMarket,
				stockCodeEdit.getText().toString(), priceEdit.getText().toString(), 1, entrustType, entrustProperty, -1, modeCode());
	}

	/**
	 * Takes the same path as the order button.
	 */
	void confirmQuantity()
	{
		showConfirmDialog();
	}

	void showConfirmDialog()
	{
		// Without a valid stock, no dialog is built and an alert asks for a code.
		if (!stockValid)
		{
			AlertUtil.showAlert(activityContext, "提示", "请输入证券代码！");
			return;
		}
		// The message shows the fields as typed; price and quantity are not checked before
		// confirming.
		String message = "证券代码：" + stockCodeEdit.getText() + "\n证券名称：" + stockNameText.getText() + "\n委托价格：" + priceEdit.getText()
				+ "\n委托数量：" + quantityEdit.getText() + "\n\n您确认要" + (tradeDirection == 2 ? "卖出" : "买入") + "吗？";
		// A new dialog is built on activityContext each time, so it can show from inside a tab.
		confirmDialog = new AlertDialog.Builder(activityContext).setTitle("委托确认").setMessage(message)
				.setPositiveButton("确定", new ConfirmClickListener(this)).setNegativeButton("取消", new DismissClickListener(this)).create();
		confirmDialog.show();
	}

	// Orders with the shareholder account taken by the stock's market
	void sendOrderRequest(int flag)
	{
		// flag goes into field 34 unchanged, and the account is chosen by stockMarket.
		sendOrder(application.accountInfo.getShareholderAccount(stockMarket), stockMarket, stockCodeEdit.getText().toString(), flag);
	}

	// Orders the chosen stock with the chosen shareholder account
	void sendSelectedOrder()
	{
		// Needs selection.stockIndex and selection.accountIndex to be real indexes. With an
		// account index of -1, the ArrayList get throws IndexOutOfBoundsException.
		StockData stock = (StockData) application.stockList.get(selection.stockIndex);
		// The list is rebuilt from shareholderAccounts' values in the order the spinner used, so
		// the index lines up with the spinner.
		String account = new ArrayList<>(application.accountInfo.shareholderAccounts.values()).get(selection.accountIndex);
		// Market and code come from the stock entry, not from the edit fields, and the flag is 0.
		sendOrder(account, stock.market, stock.code, 0);
	}

	private void sendOrder(String account, int market, String code, int flag)
	{
		ResponsePacket p = new ResponsePacket();
		p.set(101, account);
		p.set(7, market);
		p.set(8, code);
		// Price and quantity are read as text from the fields at send time.
		p.set(25, priceEdit.getText().toString());
		p.set(14, quantityEdit.getText().toString());
		p.set(18, tradeDirection);
		p.set(32, entrustType);
		p.set(33, entrustProperty);
		p.set(34, flag);
		// Empty unless the trade mode is 2.
		p.set(37, modeCode());
		// The handler is set before sending, so the reply 200 with arg1 171 reaches processReply.
		application.tradeClient.setHandler(requestHandler);
		application.tradeClient.sendRequest(FUNC_ORDER, p);
	}

	// Quote server errors (102) and the trade client's reports (200 to 204)
	void processReply(Message message)
	{
		switch (message.what)
		{
		// For 200, arg1 names the function that was answered and obj is its ResponsePacket.
		// Replies to any other function are ignored.
		case 200:
			if (message.arg1 == FUNC_MAX_AMOUNT)
				maxAmountText.setText(((ResponsePacket) message.obj).getString(23));
			else if (message.arg1 == FUNC_ORDER)
				showOrderReply((ResponsePacket) message.obj);
			break;
		// Quote server errors and trade errors both show obj as text. A null obj shows "null",
		// because String.valueOf is given an Object.
		case 102:
		case 201:
			AlertUtil.showAlert(activityContext, "提示", String.valueOf(message.obj));
			break;
		case 202:
			AlertUtil.showAlert(activityContext, getContext().getString(R.string.trade_lock_title), getContext().getString(R.string.trade_lock_msg));
			break;
		case 203:
			AlertUtil.showAlert(activityContext, getContext().getString(R.string.trade_timeout_title), getContext().getString(R.string.trade_timeout_msg));
			break;
		case 204:
			AlertUtil.showAlert(activityContext, getContext().getString(R.string.trade_disconnect_title), getContext().getString(R.string.trade_disconnect_msg));
			break;
		}
	}

	// For reply type 4 the button opens the bank transfer, for 6 the holdings, otherwise it orders again
	private void showOrderReply(ResponsePacket p)
	{
		orderReply = new OrderReply();
		orderReply.type = p.getInt(58);
		// Fields 58 and 60 are read from the order reply. The dialog text is field 60 as sent, and
		// the type decides the positive button.
		orderReply.text = p.getString(60);
		String action = orderReply.type == 4 ? "银证转帐" : orderReply.type == 6 ? "查看持仓" : "再次委托";
		replyDialog = new AlertDialog.Builder(activityContext).setTitle("委托结果").setMessage(orderReply.text)
				.setPositiveButton(action, new OrderActionClickListener(this)).setNegativeButton("关闭", new IgnoreClickListener(this)).create();
		replyDialog.show();
	}
}
