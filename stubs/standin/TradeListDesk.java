// Part of the stand-in for the app's trade server: personal info, the trade queries, and transfers between fund accounts and banks (data in tradelist.txt).
package standin;

import java.io.IOException;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import obnonia.qlmobile.net.PacketHead;
import obnonia.qlmobile.protocol.ResponsePacket;

/**
 * 个人资料：199 读取，200 保存，201 重置（清除姓名与证件号）；字段 2 姓名，113 证件号码，114 电话，115 地址，116 邮编，
 * 117 电子邮箱，118 传真，119、121 两项限额。查询：10003 委托（沪深或港股委托，见 OrderDesk），10024 / 10032 转账记录：
 * 80 起始行，81 行数 -> 各行 99 总数，记录行 3 日期，4 时间，1 资金账号，5 业务名称，6 发生金额，7 币种，9 银行名称，10 流水号，11 备注。
 * 转账：101 银证转帐（105 银行代码，106 银行账号，29 资金密码，107 银行密码，18 方向 0 证券转银行 1 银行转证券，109 金额），
 * 102 资金内转（1 转出，110 转入，29 转出账号资金密码，109 金额），103 资金归集（1 账号，29 资金密码：余额全部转入主资金账号）。
 * 应答 60 为提示。
 */
public class TradeListDesk {
	static final int[] INFO = { 2, 113, 114, 115, 116, 117, 118, 119, 120, 121 };
	// 资金账号与银行账号 -> 余额、密码
	public static final Map<String, BigDecimal> balances = new ConcurrentHashMap<>();
	static final Map<String, String> passwords = new ConcurrentHashMap<>();
	static final Map<String, String[]> extras = new ConcurrentHashMap<>();
	static final AtomicInteger serial = new AtomicInteger(1);

	public static void register() {
		for (String[] f : StandInServer.table("tradelist.txt")) {
			if (f[0].equals("I"))
				extras.put(f[1], f);
			else {
				passwords.put(f[1], f[2]);
				balances.put(f[1], new BigDecimal(f[3]));
			}
		}
		TradeDesk.register(199, TradeListDesk::get);
		TradeDesk.register(200, TradeListDesk::save);
		TradeDesk.register(201, TradeListDesk::reset);
		TradeDesk.register(10003, OrderDesk::orders);
		TradeDesk.register(10024, TradeListDesk::records);
		TradeDesk.register(10032, TradeListDesk::records);
		TradeDesk.register(101, TradeListDesk::bankTransfer);
		TradeDesk.register(102, TradeListDesk::fundTransfer);
		TradeDesk.register(103, TradeListDesk::collect);
	}

	// 账户的个人资料，首次取用时由 trade_accounts.txt 与 tradelist.txt 组成
	static ResponsePacket info(TradeDesk.Account acc) {
		ResponsePacket p = (ResponsePacket) acc.state.computeIfAbsent("info", k -> {
			String[] x = extras.getOrDefault(acc.id, new String[] { "I", acc.id, "-", "-", "-", "-", "-", "-" });
			String[] v = { acc.name, acc.idNo, acc.phone, x[2], x[3], x[4], x[5], x[6], "", x[7] };
			ResponsePacket r = new ResponsePacket();
			for (int i = 0; i < INFO.length; i++)
				r.set(INFO[i], v[i].equals("-") ? "" : v[i]);
			return r;
		});
		return p;
	}

	static void get(Session s, PacketHead h, ResponsePacket req, TradeDesk.Account acc) throws IOException {
		ResponsePacket p = info(acc);
		synchronized (p) {
			s.reply(h, p);
		}
	}

	static void save(Session s, PacketHead h, ResponsePacket req, TradeDesk.Account acc) throws IOException {
		if (req.getString(2).trim().length() == 0) {
			s.error(h, 65282, "姓名不能为空");
			return;
		}
		ResponsePacket p = info(acc);
		synchronized (p) {
			for (int id : INFO)
				p.set(id, req.getString(id));
		}
		s.reply(h, message("个人资料已保存"));
	}

	static void reset(Session s, PacketHead h, ResponsePacket req, TradeDesk.Account acc) throws IOException {
		ResponsePacket p = info(acc);
		synchronized (p) {
			p.set(2, "");
			p.set(113, "");
		}
		s.reply(h, message("姓名与证件号码已重置"));
	}

	static ResponsePacket message(String text) {
		ResponsePacket p = new ResponsePacket();
		p.set(60, text);
		return p;
	}

	@SuppressWarnings("unchecked")
	static List<Map<Integer, String>> transfers(TradeDesk.Account acc) {
		return (List<Map<Integer, String>>) acc.state.computeIfAbsent("transfers", k -> new ArrayList<Map<Integer, String>>());
	}

	static void records(Session s, PacketHead h, ResponsePacket req, TradeDesk.Account acc) throws IOException {
		List<Map<Integer, String>> list = transfers(acc);
		ResponsePacket p = new ResponsePacket();
		synchronized (list) {
			int start = req.getInt(80), end = Math.min(list.size(), start + req.getInt(81));
			for (int i = start; i < end; i++) {
				p.addRow();
				for (Map.Entry<Integer, String> e : list.get(i).entrySet())
					p.set(e.getKey(), e.getValue());
				p.set(99, list.size());
			}
		}
		s.reply(h, p);
	}

	// 账户名下的资金账号（col 6）或银行（col 7），a[0] 或 a[2] 为账号
	static String[] own(TradeDesk.Account acc, int col, String number) {
		for (String[] a : acc.list(col))
			if (a[col == 6 ? 0 : 2].equals(number))
				return a;
		return null;
	}

	// 从 from 转 amount 到 to 并记一笔；不成时返回原因
	static String move(TradeDesk.Account acc, String from, String to, String amountText, String business, String fund, String bank, String remark) {
		BigDecimal amount;
		try {
			amount = new BigDecimal(amountText.trim());
		} catch (NumberFormatException e) {
			return "转账金额不正确";
		}
		if (amount.signum() <= 0)
			return "转账金额不正确";
		List<Map<Integer, String>> list = transfers(acc);
		synchronized (TradeListDesk.class) {
			BigDecimal balance = balances.getOrDefault(from, BigDecimal.ZERO);
			if (amount.compareTo(balance) > 0)
				return "可转金额不足，可用 " + balance.toPlainString();
			balances.put(from, balance.subtract(amount));
			balances.merge(to, amount, BigDecimal::add);
		}
		LocalDateTime now = LocalDateTime.now();
		Map<Integer, String> r = new TreeMap<>();
		r.put(3, now.format(DateTimeFormatter.ofPattern("yyyyMMdd")));
		r.put(4, now.format(DateTimeFormatter.ofPattern("HH:mm:ss")));
		r.put(1, fund);
		r.put(5, business);
		r.put(6, amount.toPlainString());
		r.put(7, "人民币");
		r.put(9, bank);
		r.put(10, String.valueOf(serial.getAndIncrement()));
		r.put(11, remark);
		synchronized (list) {
			list.add(0, r);
		}
		return null;
	}

	static void done(Session s, PacketHead h, String err, String text) throws IOException {
		if (err != null)
			s.error(h, 65282, err);
		else
			s.reply(h, message(text));
	}

	static void bankTransfer(Session s, PacketHead h, ResponsePacket req, TradeDesk.Account acc) throws IOException {
		String[] bank = own(acc, 7, req.getString(106));
		String fund = acc.fundAccount, err;
		if (bank == null)
			err = "银行账号不存在";
		else if (!req.getString(29).equals(passwords.get(fund)))
			err = "资金密码错误";
		else if (!req.getString(107).equals(passwords.get(bank[2])))
			err = "银行密码错误";
		else if (req.getInt(18) == 1)
			err = move(acc, bank[2], fund, req.getString(109), "银行转证券", fund, bank[3], "");
		else
			err = move(acc, fund, bank[2], req.getString(109), "证券转银行", fund, bank[3], "");
		done(s, h, err, "转账成功，金额 " + req.getString(109));
	}

	static void fundTransfer(Session s, PacketHead h, ResponsePacket req, TradeDesk.Account acc) throws IOException {
		String out = req.getString(1), in = req.getString(110), err;
		if (own(acc, 6, out) == null || own(acc, 6, in) == null || out.equals(in))
			err = "资金账号不正确";
		else if (!req.getString(29).equals(passwords.get(out)))
			err = "资金密码错误";
		else
			err = move(acc, out, in, req.getString(109), "资金内转", out, "", "转入 " + in);
		done(s, h, err, "资金内转成功，金额 " + req.getString(109));
	}

	static void collect(Session s, PacketHead h, ResponsePacket req, TradeDesk.Account acc) throws IOException {
		String from = req.getString(1), err;
		BigDecimal balance = balances.getOrDefault(from, BigDecimal.ZERO);
		if (own(acc, 6, from) == null || from.equals(acc.fundAccount))
			err = "资金账号不正确";
		else if (!req.getString(29).equals(passwords.get(from)))
			err = "资金密码错误";
		else if (balance.signum() <= 0)
			err = "没有可归集的资金";
		else
			err = move(acc, from, acc.fundAccount, balance.toPlainString(), "资金归集", from, "", "转入 " + acc.fundAccount);
		done(s, h, err, "资金归集成功，金额 " + balance.toPlainString());
	}
}
