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
 * 沪深委托画面，方向 1 买入、2 卖出。代码满六位时向行情服务器查行情（QuoteHandler），再向交易服务器问最大数量（功能 26，应答 23）；
 * 下单为功能 171：101 股东帐号，7 市场，8 代码，25 价格，14 数量，18 方向，32 委托类型，33 委托属性，34 标志，37 交易方式代码；
 * 应答 10 委托编号，58 应答类型（0 已委托，4 可用资金不足，6 可卖数量不足），60 提示。
 */
public class SH_TradeBuySell_SendOrder_Base extends LinearLayout
{
	static final int FUNC_MAX_AMOUNT = 26;
	static final int FUNC_ORDER = 171;

	// 选中的股东帐号（帐户信息中的序号，-1 为按市场取）与显示的证券（查到的证券表中的序号，-1 为无）
	static class Selection
	{
		int accountIndex = -1;
		int stockIndex = -1;
	}

	static class OrderReply
	{
		int type;
		String text;
	}

	final QLMobile application;
	final Context activityContext;
	final int tradeDirection;
	// 交易方式 2 时问最大数量与下单带两位的交易方式代码
	int tradeMode;
	int tradeModeCode;
	int entrustType;
	int entrustProperty;
	int priceDotLen = 2;
	int stockMarket;
	String quotePrice = "";
	boolean stockValid;
	// 价格由行情填入时为 true，此时价格改动不重新询问最大数量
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
	private final Timer codeTimer = new Timer(true);
	private TimerTask codeTask;

	public SH_TradeBuySell_SendOrder_Base(Activity activity, int direction)
	{
		super(activity);
		// 标签页中的画面以父画面显示对话框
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
		EnterKeyListener enter = new EnterKeyListener(this);
		stockCodeEdit.setOnKeyListener(enter);
		quantityEdit.setOnKeyListener(enter);
		stockCodeEdit.addTextChangedListener(new CodeTextWatcher(this));
		priceEdit.addTextChangedListener(new PriceTextWatcher(this));
		ArrayList<String> accounts = new ArrayList<>();
		accounts.add(activity.getString(R.string.sh_account_auto));
		accounts.addAll(application.accountInfo.shareholderAccounts.values());
		Spinner accountSpinner = (Spinner) findViewById(R.id.sh_order_account);
		accountSpinner.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, accounts));
		accountSpinner.setOnItemSelectedListener(new AccountSelectedListener(this));
	}

	// 代码改动：证券与最大数量作废，半秒后由 StockCodeTimerTask 查行情
	void onCodeChanged()
	{
		setStockValid(false);
		maxAmountText.setText("");
		if (codeTask != null)
			codeTask.cancel();
		codeTask = new StockCodeTimerTask(this);
		codeTimer.schedule(codeTask, 500);
	}

	// 按代码查各市场的行情，应答（100）由 QuoteHandler 处理
	void requestStockQuote()
	{
		MyStockItem[] items = { new MyStockItem() };
		items[0].code = stockCodeEdit.getText().toString();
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
		settingPrice = true;
		priceEdit.setText("");
		settingPrice = false;
		stockMarket = 0;
		quotePrice = "";
		selection.stockIndex = -1;
	}

	// 行情给出的价格：小数位数即价格的小数位上限；显示的证券是查到的最后一只
	void setPrice(String price)
	{
		int dot = price.indexOf('.');
		priceDotLen = dot < 0 ? 0 : price.length() - dot - 1;
		selection.stockIndex = application.stockList.size() - 1;
		setStockValid(true);
		settingPrice = true;
		priceEdit.setText(price);
		settingPrice = false;
	}

	String modeCode()
	{
		return tradeMode == 2 ? new DecimalFormat("00").format(tradeModeCode) : "";
	}

	// 买入时改了价格，按新价格重新询问最大数量
	void onPriceChanged()
	{
		if (settingPrice || !stockValid || tradeDirection != 1)
			return;
		application.tradeClient.setHandler(requestHandler);
		application.tradeClient.queryMaxAmountWithCode(application.accountInfo.getShareholderAccount(stockMarket), stockMarket,
				stockCodeEdit.getText().toString(), priceEdit.getText().toString(), 1, entrustType, entrustProperty, -1, modeCode());
	}

	void confirmQuantity()
	{
		showConfirmDialog();
	}

	void showConfirmDialog()
	{
		if (!stockValid)
		{
			AlertUtil.showAlert(activityContext, "提示", "请输入证券代码！");
			return;
		}
		String message = "证券代码：" + stockCodeEdit.getText() + "\n证券名称：" + stockNameText.getText() + "\n委托价格：" + priceEdit.getText()
				+ "\n委托数量：" + quantityEdit.getText() + "\n\n您确认要" + (tradeDirection == 2 ? "卖出" : "买入") + "吗？";
		confirmDialog = new AlertDialog.Builder(activityContext).setTitle("委托确认").setMessage(message)
				.setPositiveButton("确定", new ConfirmClickListener(this)).setNegativeButton("取消", new DismissClickListener(this)).create();
		confirmDialog.show();
	}

	// 按证券的市场取股东帐号下单
	void sendOrderRequest(int flag)
	{
		sendOrder(application.accountInfo.getShareholderAccount(stockMarket), stockMarket, stockCodeEdit.getText().toString(), flag);
	}

	// 以选中的股东帐号为选中的证券下单
	void sendSelectedOrder()
	{
		StockData stock = (StockData) application.stockList.get(selection.stockIndex);
		String account = new ArrayList<>(application.accountInfo.shareholderAccounts.values()).get(selection.accountIndex);
		sendOrder(account, stock.market, stock.code, 0);
	}

	private void sendOrder(String account, int market, String code, int flag)
	{
		ResponsePacket p = new ResponsePacket();
		p.set(101, account);
		p.set(7, market);
		p.set(8, code);
		p.set(25, priceEdit.getText().toString());
		p.set(14, quantityEdit.getText().toString());
		p.set(18, tradeDirection);
		p.set(32, entrustType);
		p.set(33, entrustProperty);
		p.set(34, flag);
		p.set(37, modeCode());
		application.tradeClient.setHandler(requestHandler);
		application.tradeClient.sendRequest(FUNC_ORDER, p);
	}

	// 行情服务器的错误（102）与交易客户端的报告（200 到 204）
	void processReply(Message message)
	{
		switch (message.what)
		{
		case 200:
			if (message.arg1 == FUNC_MAX_AMOUNT)
				maxAmountText.setText(((ResponsePacket) message.obj).getString(23));
			else if (message.arg1 == FUNC_ORDER)
				showOrderReply((ResponsePacket) message.obj);
			break;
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

	// 应答类型 4 的按钮开银证转帐，6 的开持仓，其他的再委托一次
	private void showOrderReply(ResponsePacket p)
	{
		orderReply = new OrderReply();
		orderReply.type = p.getInt(58);
		orderReply.text = p.getString(60);
		String action = orderReply.type == 4 ? "银证转帐" : orderReply.type == 6 ? "查看持仓" : "再次委托";
		replyDialog = new AlertDialog.Builder(activityContext).setTitle("委托结果").setMessage(orderReply.text)
				.setPositiveButton(action, new OrderActionClickListener(this)).setNegativeButton("关闭", new IgnoreClickListener(this)).create();
		replyDialog.show();
	}
}
