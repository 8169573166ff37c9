/*
 * Holds the logged-in account's funds account, its shareholder accounts per market, its transfer
 * accounts and its banks. TradeClient.onReply rebuilds all of these by calling load with each
 * login or account-info reply.
 */
package obnonia.qlmobile.trade.core;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import obnonia.qlmobile.protocol.ResponsePacket;
import obnonia.qlmobile.trade.data.TransferAccount;

/**
 * 登录帐户的信息，取自登录（1）或帐户信息（207）应答：各行以字段 100 区分，0 帐户行，1 股东帐号，2 资金帐号，3 银行。
 */
public class AccountInfo
{
	public String mainFundAccount = "";
	// 第一个股东帐号
	public String shareholderAccount = "";
	// 0：每笔委托不再校验交易密码
	public int passwordCheckType;
	// 市场 -> 股东帐号
	public final Map<Integer, String> shareholderAccounts = new LinkedHashMap<>();
	/**
	 * Filled by load with TransferAccount objects from rows whose field 100 is 2.
	 */
	public final ArrayList transferAccounts = new ArrayList();
	/**
	 * Filled by load with Bank objects from rows whose field 100 is 3.
	 */
	public final ArrayList banks = new ArrayList();

	public static class Bank
	{
		public String bankCode = "";
		public int currencyCode;
		public String bankAccount = "";
		public String bankName = "";
	}

	/**
	 * Returns an empty string rather than null when no shareholder account is known for the
	 * market.
	 */
	public String getShareholderAccount(int market)
	{
		String account = shareholderAccounts.get(market);
		return account == null ? "" : account;
	}

	/**
	 * Clears the lists and the first shareholder account, then reads every row; rows with other
	 * type values are ignored. mainFundAccount and passwordCheckType are not cleared, so they keep
	 * their old values when no type-0 row arrives.
	 */
	void load(ResponsePacket p)
	{
		shareholderAccounts.clear();
		transferAccounts.clear();
		banks.clear();
		shareholderAccount = "";
		for (int i = 0; i < p.size(); i++)
		{
			p.select(i);
			switch (p.getInt(100))
			{
			case 0:
				mainFundAccount = p.getString(1);
				passwordCheckType = p.getInt(63);
				break;
			case 1:
				// A later row for the same market replaces the earlier one, while
				// shareholderAccount keeps the first account seen.
				shareholderAccounts.put(p.getInt(7), p.getString(101));
				if (shareholderAccount.length() == 0)
					shareholderAccount = p.getString(101);
				break;
			case 2:
				TransferAccount t = new TransferAccount();
				t.account = p.getString(1);
				t.type = p.getInt(102);
				t.moneyType = p.getInt(6);
				t.displayName = p.getString(104);
				transferAccounts.add(t);
				break;
			case 3:
				Bank b = new Bank();
				b.bankCode = p.getString(105);
				b.currencyCode = p.getInt(6);
				b.bankAccount = p.getString(106);
				b.bankName = p.getString(104);
				banks.add(b);
				break;
			}
		}
		// Rewinds the packet because the same object is then posted to the Handler, which reads it
		// from the first row.
		p.moveFirst();
	}
}
