/*
 * Builds request packets for the trade server's functions and sends them through TradeBase,
 * returning its result: the length queued or written, or -1. Login (1) and account info (207)
 * share one field layout built by accountRequest, and both maximum-quantity queries start from
 * stockRequest and then add their own fields. When a reply to 1 or 207 arrives, onReply copies it
 * into the app's shared SessionState, AccountInfo and TradeManager before TradeBase posts it to
 * the Handler. close also resets the session status.
 */
package obnonia.qlmobile.trade.core;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.protocol.ResponsePacket;
import obnonia.qlmobile.trade.net.TradeBase;

/**
 * 交易请求。各请求的功能号与字段：
 * 1 登录、207 帐户信息：148 帐号，29 密码，4 帐户类型，3 帐户属性，7 市场，111 安全方式，112 安全值；
 * 2 资金：无字段；26 最大可委托数量：101 股东帐号，7 市场，8 代码，25 价格，18 买卖方向，32 委托类型，33 委托属性，
 * 6 币种，31 证券类型，34 查询标志，37 交易方式代码；101 银证转帐：105 银行代码，6 币种，106 银行帐号，29 资金密码，
 * 107 银行密码，18 方向（0 证券转银行），109 金额；102 资金内转：102 转出帐号类型，29 资金密码，1 转出帐号，110 转入帐号，
 * 109 金额，6 币种，34 标志；103 资金归集：1 帐号，102 类型，29 资金密码，6 币种，34 标志。
 * 其他功能用 sendRequest(功能号, 记录包)。
 */
public class TradeClient extends TradeBase
{
	public TradeClient(QLMobile app)
	{
		super(app);
	}

	/**
	 * Logs in without a security method: it sends safe type 0 and an empty safe value.
	 */
	public int login(int type, int att, int market, String account, String password)
	{
		return login(type, att, market, account, password, 0, "");
	}

	public int login(int type, int att, int market, String account, String password, int safeType, String safeValue)
	{
		return sendRequest(1, accountRequest(type, att, market, account, password, safeType, safeValue));
	}

	/**
	 * Same request as the five-argument login.
	 */
	public int sendLoginRequest(int type, int att, int market, String account, String password)
	{
		return login(type, att, market, account, password);
	}

	/**
	 * Sends the login field layout under function 207, always with safe type 0 and an empty safe
	 * value.
	 */
	public int sendAccountRequest(int type, int att, int market, String account, String password)
	{
		return sendRequest(207, accountRequest(type, att, market, account, password, 0, ""));
	}

	/**
	 * Builds a request-only packet; the ResponsePacket class serves as the field container for
	 * both requests and replies.
	 */
	private ResponsePacket accountRequest(int type, int att, int market, String account, String password, int safeType, String safeValue)
	{
		ResponsePacket p = new ResponsePacket();
		p.set(148, account);
		p.set(29, password);
		p.set(4, type);
		p.set(3, att);
		p.set(7, market);
		p.set(111, safeType);
		p.set(112, safeValue);
		return p;
	}

	public int queryFunds()
	{
		return sendRequest(2, new ResponsePacket());
	}

	/**
	 * Delegates to queryMaxAmountWithCode with an empty trade mode code, so field 37 is still
	 * sent, empty.
	 */
	public int queryMaxAmount(String account, int market, String code, String price, int direction, int entrustType, int entrustProperty, int flag)
	{
		return queryMaxAmountWithCode(account, market, code, price, direction, entrustType, entrustProperty, flag, "");
	}

	/**
	 * Sends function 26 with the shared stock fields plus entrust type, entrust property and mode
	 * code.
	 */
	public int queryMaxAmountWithCode(String account, int market, String code, String price, int direction, int entrustType, int entrustProperty, int flag,
			String modeCode)
	{
		ResponsePacket p = stockRequest(account, market, code, price, direction, flag);
		p.set(32, entrustType);
		p.set(33, entrustProperty);
		p.set(37, modeCode);
		return sendRequest(26, p);
	}

	/**
	 * Also sends function 26, but it adds currency and security type instead of entrust type and
	 * property; the server tells the two apart only by the fields present.
	 */
	public int queryMaxNum(String account, int market, String code, String price, int direction, int moneyType, int stockType, int flag)
	{
		ResponsePacket p = stockRequest(account, market, code, price, direction, flag);
		p.set(6, moneyType);
		p.set(31, stockType);
		return sendRequest(26, p);
	}

	/**
	 * Fields common to both function-26 queries; the price is passed as text, as entered.
	 */
	private ResponsePacket stockRequest(String account, int market, String code, String price, int direction, int flag)
	{
		ResponsePacket p = new ResponsePacket();
		p.set(101, account);
		p.set(7, market);
		p.set(8, code);
		p.set(25, price);
		p.set(18, direction);
		p.set(34, flag);
		return p;
	}

	/**
	 * Function 101; both the amount and the direction are passed through unchecked, and direction
	 * 0 means securities to bank.
	 */
	public int sendBankTransfer(String bankCode, int currencyCode, String bankAccount, String fundPassword, int direction, String amount, String bankPassword)
	{
		ResponsePacket p = new ResponsePacket();
		p.set(105, bankCode);
		p.set(6, currencyCode);
		p.set(106, bankAccount);
		p.set(29, fundPassword);
		p.set(107, bankPassword);
		p.set(18, direction);
		p.set(109, amount);
		return sendRequest(101, p);
	}

	/**
	 * Function 102 moves money between funds accounts; type goes in field 102 and the amount is
	 * sent as text.
	 */
	public int sendFundTransfer(int type, String password, String outAccount, String inAccount, String amount, int moneyType, int flag)
	{
		ResponsePacket p = new ResponsePacket();
		p.set(102, type);
		p.set(29, password);
		p.set(1, outAccount);
		p.set(110, inAccount);
		p.set(109, amount);
		p.set(6, moneyType);
		p.set(34, flag);
		return sendRequest(102, p);
	}

	/**
	 * Function 103 collects funds into the given account, which is sent in field 1.
	 */
	public int sendFundCollect(String account, int type, String password, int moneyType, int flag)
	{
		ResponsePacket p = new ResponsePacket();
		p.set(1, account);
		p.set(102, type);
		p.set(29, password);
		p.set(6, moneyType);
		p.set(34, flag);
		return sendRequest(103, p);
	}

	@Override
	public synchronized void close()
	{
		super.close();
		// TradeBase.connect and the idle check in sendRequest both call close, so each of them
		// also marks the session as logged out.
		app.sessionState.status = 0;
	}

	// 登录与帐户信息应答填入 app.accountInfo、app.tradeManager 与会话状态
	@Override
	protected void onReply(int function, ResponsePacket reply)
	{
		// Replies to other functions go to the Handler untouched.
		if (function != 1 && function != 207)
			return;
		// Taken from every login or account-info reply, so a reply without field 1959 changes the
		// result of needsVerify according to what getString returns.
		app.sessionState.verifyType = reply.getString(1959);
		// load rewinds the packet after reading all rows, so the field reads below use the first
		// row.
		app.accountInfo.load(reply);
		TradeManager m = app.tradeManager;
		m.customerNo = reply.getString(65);
		m.branchNo = reply.getString(66);
		m.orgCode = reply.getString(67);
		// serverAddress and serverPort are the last address the Link tried, which is the one that
		// connected.
		m.serverAddress = serverAddress;
		m.serverPort = serverPort;
		m.needSetting = reply.getInt(61);
		m.settingNotice = reply.getString(62);
		m.passwordCommitMode = reply.getInt(63);
	}
}
