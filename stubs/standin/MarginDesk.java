// Stand-in for the app's trade server: margin accounts from margin.txt (assets, debts, collateral); repayments and collateral transfers are applied for real.
package standin;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import obnonia.qlmobile.net.PacketHead;
import obnonia.qlmobile.protocol.ResponsePacket;

/**
 * 信用账户的交易功能，在 TradeDesk 登记：
 * 20 查证券：8 代码 -> 8 代码，9 名称，7 市场，31 类型，6 币种，25 现价，29 最大可买，30 担保品数量；
 * 115 资产：23 总资产，25 可用资金，41 负债总额；124 负债明细：每笔一行，10 流水编号，26 金额，28 利息；
 * 131 直接还款：10 流水编号（空为按金额还，先还利息后还本金，按流水顺序），109 金额，29 交易密码 -> 19 提示；
 * 132 担保品划转：8 代码，18 方向（1 转入，2 转出），109 数量，29 交易密码 -> 19 提示。
 */
public class MarginDesk {
	static final String KEY = "margin";
	static final List<String[]> stocks = new ArrayList<>();
	// 账号 -> margin.txt 的一行
	static final Map<String, String[]> rows = new HashMap<>();

	// 一个信用账户的状态
	static class Margin {
		BigDecimal cash;
		// 代码 -> 股数：信用账户的担保品，普通账户的持仓
		final Map<String, Long> collateral = new LinkedHashMap<>();
		final Map<String, Long> holdings = new LinkedHashMap<>();
		// 流水编号 -> {金额, 利息}
		final Map<String, BigDecimal[]> debts = new LinkedHashMap<>();

		BigDecimal debt() {
			BigDecimal sum = BigDecimal.ZERO.setScale(2);
			for (BigDecimal[] d : debts.values())
				sum = sum.add(d[0]).add(d[1]);
			return sum;
		}
	}

	// 在 TradeDesk 的静态块中调用一次；功能 20 的已有登记留给非信用账户
	static void install() {
		for (String[] f : StandInServer.table("stocks.txt"))
			if (!f[0].equals("broker"))
				stocks.add(f);
		for (String[] f : StandInServer.table("margin.txt"))
			rows.put(f[0], f);
		TradeDesk.TradeFunction other = TradeDesk.FUNCTIONS.get(20);
		TradeDesk.register(20, (s, h, req, acc) -> {
			if (other != null && !rows.containsKey(acc.id))
				other.handle(s, h, req, acc);
			else
				stock(s, h, req, acc);
		});
		TradeDesk.register(115, MarginDesk::assets);
		TradeDesk.register(124, MarginDesk::debts);
		TradeDesk.register(131, MarginDesk::repay);
		TradeDesk.register(132, MarginDesk::transfer);
	}

	// 账户状态在第一次用到时从数据文件读入，存在 acc.state 的 "margin" 下（移除即重新开始）
	private static Margin load(String[] f) {
		Margin m = new Margin();
		m.cash = new BigDecimal(f[1]);
		shares(f[2], m.collateral);
		shares(f[3], m.holdings);
		if (!f[4].equals("-"))
			for (String d : f[4].split(",")) {
				String[] x = d.split(":");
				m.debts.put(x[0], new BigDecimal[] { new BigDecimal(x[1]), new BigDecimal(x[2]) });
			}
		return m;
	}

	private static void shares(String col, Map<String, Long> to) {
		if (!col.equals("-"))
			for (String x : col.split(","))
				to.put(x.split(":")[0], Long.parseLong(x.split(":")[1]));
	}

	private static String[] findStock(String code) {
		for (String[] f : stocks)
			if (f[0].equals(code))
				return f;
		return null;
	}

	// 信用账户的状态；不是信用账户时应答错误并返回 null
	private static Margin margin(Session s, PacketHead h, TradeDesk.Account acc) throws IOException {
		String[] f = rows.get(acc.id);
		Margin m = f == null ? null : (Margin) acc.state.computeIfAbsent(KEY, k -> load(f));
		if (m == null)
			s.error(h, 65282, "非信用账户");
		return m;
	}

	static void stock(Session s, PacketHead h, ResponsePacket req, TradeDesk.Account acc) throws IOException {
		Margin m = margin(s, h, acc);
		String[] f = findStock(req.getString(8));
		if (m == null)
			return;
		if (f == null) {
			s.error(h, 65282, "证券代码不存在");
			return;
		}
		BigDecimal price = new BigDecimal(f[4]);
		ResponsePacket p = new ResponsePacket();
		p.set(8, f[0]);
		p.set(9, f[2]);
		p.set(7, f[1]);
		p.set(31, f[3]);
		p.set(6, 0);
		p.set(25, f[4]);
		synchronized (m) {
			p.set(29, m.cash.divide(price, 0, RoundingMode.DOWN).longValue() / 100 * 100);
			p.set(30, m.collateral.getOrDefault(f[0], 0L));
		}
		s.reply(h, p);
	}

	static void assets(Session s, PacketHead h, ResponsePacket req, TradeDesk.Account acc) throws IOException {
		Margin m = margin(s, h, acc);
		if (m == null)
			return;
		ResponsePacket p = new ResponsePacket();
		synchronized (m) {
			BigDecimal total = m.cash;
			for (Map.Entry<String, Long> e : m.collateral.entrySet())
				total = total.add(new BigDecimal(findStock(e.getKey())[4]).multiply(BigDecimal.valueOf(e.getValue())));
			p.set(23, total.setScale(2).toPlainString());
			p.set(25, m.cash.setScale(2).toPlainString());
			p.set(41, m.debt().toPlainString());
		}
		s.reply(h, p);
	}

	static void debts(Session s, PacketHead h, ResponsePacket req, TradeDesk.Account acc) throws IOException {
		Margin m = margin(s, h, acc);
		if (m == null)
			return;
		ResponsePacket p = new ResponsePacket();
		synchronized (m) {
			for (Map.Entry<String, BigDecimal[]> e : m.debts.entrySet()) {
				p.addRow();
				p.set(10, e.getKey());
				p.set(26, e.getValue()[0].toPlainString());
				p.set(28, e.getValue()[1].toPlainString());
			}
		}
		s.reply(h, p);
	}

	static void repay(Session s, PacketHead h, ResponsePacket req, TradeDesk.Account acc) throws IOException {
		Margin m = margin(s, h, acc);
		if (m == null || !password(s, h, req, acc))
			return;
		String serial = req.getString(10);
		BigDecimal amount = number(req.getString(109));
		synchronized (m) {
			if (amount == null || amount.signum() <= 0) {
				s.error(h, 65282, "还款金额无效");
				return;
			}
			if (amount.compareTo(m.cash) > 0) {
				s.error(h, 65282, "可用资金不足");
				return;
			}
			if (serial.length() > 0 && !m.debts.containsKey(serial)) {
				s.error(h, 65282, "流水编号不存在");
				return;
			}
			BigDecimal left = amount;
			for (Iterator<Map.Entry<String, BigDecimal[]>> it = m.debts.entrySet().iterator(); it.hasNext() && left.signum() > 0;) {
				Map.Entry<String, BigDecimal[]> e = it.next();
				if (serial.length() > 0 && !serial.equals(e.getKey()))
					continue;
				BigDecimal[] d = e.getValue();
				for (int i = 1; i >= 0; i--) {
					BigDecimal pay = left.min(d[i]);
					d[i] = d[i].subtract(pay);
					left = left.subtract(pay);
				}
				if (d[0].signum() == 0 && d[1].signum() == 0)
					it.remove();
			}
			BigDecimal paid = amount.subtract(left);
			m.cash = m.cash.subtract(paid);
			ResponsePacket p = new ResponsePacket();
			p.set(19, "还款成功，还款金额：" + paid.setScale(2).toPlainString() + "，剩余负债：" + m.debt().toPlainString());
			s.reply(h, p);
		}
	}

	static void transfer(Session s, PacketHead h, ResponsePacket req, TradeDesk.Account acc) throws IOException {
		Margin m = margin(s, h, acc);
		if (m == null || !password(s, h, req, acc))
			return;
		String code = req.getString(8);
		long amount = req.getLong(109);
		int direction = req.getInt(18);
		synchronized (m) {
			Map<String, Long> from = direction == 1 ? m.holdings : m.collateral;
			Map<String, Long> to = direction == 1 ? m.collateral : m.holdings;
			if (direction != 1 && direction != 2 || amount <= 0) {
				s.error(h, 65282, "划转方向或数量无效");
				return;
			}
			if (from.getOrDefault(code, 0L) < amount) {
				s.error(h, 65282, "可划转数量不足");
				return;
			}
			from.put(code, from.get(code) - amount);
			to.put(code, to.getOrDefault(code, 0L) + amount);
			ResponsePacket p = new ResponsePacket();
			p.set(19, "划转成功，" + code + " " + amount + " 股，担保品余额：" + m.collateral.get(code) + " 股");
			s.reply(h, p);
		}
	}

	// 每笔委托核对交易密码
	private static boolean password(Session s, PacketHead h, ResponsePacket req, TradeDesk.Account acc) throws IOException {
		if (acc.password.equals(req.getString(29)))
			return true;
		s.error(h, 65282, "委托密码有误");
		return false;
	}

	private static BigDecimal number(String text) {
		try {
			return new BigDecimal(text.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
