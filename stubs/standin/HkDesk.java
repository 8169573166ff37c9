// Part of the stand-in for the app's trade server: the HK trade screens' functions (stock lookup, stock pairs, funds, maximum quantity, orders, holdings).
package standin;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

import obnonia.qlmobile.net.PacketHead;
import obnonia.qlmobile.protocol.ResponsePacket;

/**
 * 港股交易功能，按账户记资金（各币种）、持仓与委托；证券取自 stocks.txt 的 A 股（交易市场 128 沪、129 深，人民币）。
 * 20 查证券：8 代码 -> 9 名称，7 市场，31 类型，21 昨收，25 现价，40 买一，50 卖一，6 币种，15 币种名，35 每手；
 * 36 可交易证券：25 代码，26 名称；2 资金：6 币种，21 可用；26 最大数量：8 代码，25 价格，18 方向，6 币种 -> 23 数量，31 可用资金；
 * 171 下单：7 市场，8 代码，25 价格，14 数量，18 方向（1 买 2 卖），32 委托类型，6 币种 -> 10 委托编号；31 改单：10，25，14；28 撤单：10；
 * 27 可撤委托、30 当日委托、29 持仓：80 起始行，81 行数 -> 各行 99 总数；委托行 10，8，12 名称，18 方向，19 价格，14 数量，13 状态，
 * 7 币种，17 买卖标志，40 改单标志（1 不可改：已撤或委托类型 1），41 市场代码（32 沪，33 深）；持仓行 8，12，42 持仓，43 可卖，41。
 */
public class HkDesk {
	static final List<String[]> STOCKS = StandInServer.table("stocks.txt");
	static final List<String[]> DATA = StandInServer.table("hk_trade.txt");
	static final AtomicInteger nextNo = new AtomicInteger(1001);
	static final String[] CURRENCIES = { "人民币", "港币" };

	public static class Order {
		public int no, market, direction, type, moneyType;
		public String code, name;
		public BigDecimal price;
		public long amount;
		public boolean cancelled;
	}

	// 一个账户的港股交易状态
	public static class Book {
		public final Map<Integer, BigDecimal> funds = new TreeMap<>();
		public final Map<String, Long> holdings = new LinkedHashMap<>();
		public final List<Order> orders = new ArrayList<>();
	}

	public static void register() {
		TradeDesk.register(20, HkDesk::lookup);
		TradeDesk.register(36, HkDesk::pairs);
		TradeDesk.register(2, HkDesk::funds);
		TradeDesk.register(26, HkDesk::maxNum);
		TradeDesk.register(171, HkDesk::place);
		TradeDesk.register(31, HkDesk::modify);
		TradeDesk.register(28, HkDesk::cancel);
		TradeDesk.register(27, (s, h, req, acc) -> orders(s, h, req, acc, true));
		TradeDesk.register(30, (s, h, req, acc) -> orders(s, h, req, acc, false));
		TradeDesk.register(29, HkDesk::holdings);
	}

	public static Book book(TradeDesk.Account acc) {
		return (Book) acc.state.computeIfAbsent("hk", k -> {
			Book b = new Book();
			for (String[] f : DATA)
				if (f[1].equals(acc.id) && f[0].equals("fund"))
					b.funds.put(Integer.parseInt(f[2]), new BigDecimal(f[3]));
				else if (f[1].equals(acc.id) && f[0].equals("hold"))
					b.holdings.put(f[2], Long.parseLong(f[3]));
			return b;
		});
	}

	// 可交易的证券：stocks.txt 中类型为 1（A 股）的一行
	static String[] stock(String code) {
		for (String[] f : STOCKS)
			if (f[0].equals(code) && f[3].equals("1"))
				return f;
		return null;
	}

	static int lot(String[] f) {
		return Integer.parseInt(f[17]);
	}

	static void lookup(Session s, PacketHead h, ResponsePacket req, TradeDesk.Account acc) throws IOException {
		String[] f = stock(req.getString(8));
		if (f == null) {
			s.error(h, 65282, "无此证券");
			return;
		}
		ResponsePacket p = new ResponsePacket();
		p.set(9, f[2]);
		p.set(7, 127 + Integer.parseInt(f[1]));
		p.set(31, f[3]);
		p.set(21, f[5]);
		p.set(25, f[4]);
		p.set(40, f[11].split(",")[0]);
		p.set(50, f[13].split(",")[0]);
		p.set(6, 0);
		p.set(15, CURRENCIES[0]);
		p.set(35, lot(f));
		s.reply(h, p);
	}

	static void pairs(Session s, PacketHead h, ResponsePacket req, TradeDesk.Account acc) throws IOException {
		ResponsePacket p = new ResponsePacket();
		for (String[] f : STOCKS)
			if (f[3].equals("1")) {
				p.addRow();
				p.set(25, f[0]);
				p.set(26, f[2]);
			}
		s.reply(h, p);
	}

	static void funds(Session s, PacketHead h, ResponsePacket req, TradeDesk.Account acc) throws IOException {
		Book b = book(acc);
		ResponsePacket p = new ResponsePacket();
		synchronized (b) {
			for (Map.Entry<Integer, BigDecimal> e : b.funds.entrySet()) {
				p.addRow();
				p.set(6, e.getKey());
				p.set(21, e.getValue().setScale(2, RoundingMode.DOWN).toPlainString());
			}
		}
		s.reply(h, p);
	}

	// 可卖数量：持仓减去未撤的卖出委托
	static long sellable(Book b, String code) {
		long n = b.holdings.getOrDefault(code, 0L);
		for (Order o : b.orders)
			if (!o.cancelled && o.direction == 2 && o.code.equals(code))
				n -= o.amount;
		return n;
	}

	static BigDecimal price(String text) {
		try {
			return new BigDecimal(text.trim());
		} catch (NumberFormatException e) {
			return BigDecimal.ZERO;
		}
	}

	static void maxNum(Session s, PacketHead h, ResponsePacket req, TradeDesk.Account acc) throws IOException {
		String[] f = stock(req.getString(8));
		if (f == null) {
			s.error(h, 65282, "无此证券");
			return;
		}
		Book b = book(acc);
		ResponsePacket p = new ResponsePacket();
		synchronized (b) {
			if (req.getInt(18) == 2) {
				p.set(23, sellable(b, f[0]));
			} else {
				BigDecimal avail = b.funds.getOrDefault(req.getInt(6), BigDecimal.ZERO);
				BigDecimal lotCost = price(req.getString(25)).multiply(BigDecimal.valueOf(lot(f)));
				long lots = lotCost.signum() > 0 ? avail.divide(lotCost, 0, RoundingMode.DOWN).longValue() : 0;
				p.set(23, lots * lot(f));
				p.set(31, avail.setScale(2, RoundingMode.DOWN).toPlainString());
			}
		}
		s.reply(h, p);
	}

	// 价格、数量与资金或可卖数量的检查；通过时返回 null。buy 时 budget 为可用于本单的资金
	static String check(String[] f, BigDecimal price, long amount, int direction, BigDecimal budget, long sellable) {
		if (price.signum() <= 0)
			return "委托价格错误";
		if (amount <= 0 || amount % lot(f) != 0)
			return "委托数量须为每手" + lot(f) + "股的整数倍";
		if (direction == 1 && price.multiply(BigDecimal.valueOf(amount)).compareTo(budget) > 0)
			return "可用资金不足";
		if (direction == 2 && amount > sellable)
			return "可卖数量不足";
		return null;
	}

	static void place(Session s, PacketHead h, ResponsePacket req, TradeDesk.Account acc) throws IOException {
		String[] f = stock(req.getString(8));
		if (f == null) {
			s.error(h, 65282, "无此证券");
			return;
		}
		Book b = book(acc);
		Order o = new Order();
		o.code = f[0];
		o.name = f[2];
		o.market = 127 + Integer.parseInt(f[1]);
		o.direction = req.getInt(18) == 2 ? 2 : 1;
		o.type = req.getInt(32);
		o.moneyType = req.getInt(6);
		o.price = price(req.getString(25));
		o.amount = req.getLong(14);
		String err;
		synchronized (b) {
			BigDecimal avail = b.funds.getOrDefault(o.moneyType, BigDecimal.ZERO);
			err = check(f, o.price, o.amount, o.direction, avail, sellable(b, o.code));
			if (err == null) {
				if (o.direction == 1)
					b.funds.put(o.moneyType, avail.subtract(cost(o)));
				o.no = nextNo.getAndIncrement();
				b.orders.add(o);
			}
		}
		reply(s, h, err, o);
	}

	static BigDecimal cost(Order o) {
		return o.price.multiply(BigDecimal.valueOf(o.amount));
	}

	static void reply(Session s, PacketHead h, String err, Order o) throws IOException {
		if (err != null) {
			s.error(h, 65282, err);
			return;
		}
		ResponsePacket p = new ResponsePacket();
		p.set(10, o.no);
		s.reply(h, p);
	}

	static Order find(Book b, int no) {
		for (Order o : b.orders)
			if (o.no == no && !o.cancelled)
				return o;
		return null;
	}

	static int modifyFlag(Order o) {
		return o.cancelled || o.type == 1 ? 1 : 0;
	}

	static void modify(Session s, PacketHead h, ResponsePacket req, TradeDesk.Account acc) throws IOException {
		Book b = book(acc);
		String err;
		Order o;
		synchronized (b) {
			o = find(b, req.getInt(10));
			if (o == null)
				err = "委托不存在或已撤销";
			else if (modifyFlag(o) == 1)
				err = "该委托不允许改单";
			else {
				BigDecimal avail = b.funds.getOrDefault(o.moneyType, BigDecimal.ZERO);
				BigDecimal budget = o.direction == 1 ? avail.add(cost(o)) : avail;
				BigDecimal price = price(req.getString(25));
				long amount = req.getLong(14);
				err = check(stock(o.code), price, amount, o.direction, budget, sellable(b, o.code) + o.amount);
				if (err == null) {
					if (o.direction == 1)
						b.funds.put(o.moneyType, budget.subtract(price.multiply(BigDecimal.valueOf(amount))));
					o.price = price;
					o.amount = amount;
				}
			}
		}
		reply(s, h, err, o);
	}

	static void cancel(Session s, PacketHead h, ResponsePacket req, TradeDesk.Account acc) throws IOException {
		Book b = book(acc);
		Order o;
		synchronized (b) {
			o = find(b, req.getInt(10));
			if (o != null) {
				o.cancelled = true;
				if (o.direction == 1)
					b.funds.merge(o.moneyType, cost(o), BigDecimal::add);
			}
		}
		reply(s, h, o == null ? "委托不存在或已撤销" : null, o);
	}

	static void orders(Session s, PacketHead h, ResponsePacket req, TradeDesk.Account acc, boolean openOnly) throws IOException {
		Book b = book(acc);
		List<Order> list = new ArrayList<>();
		synchronized (b) {
			for (Order o : b.orders)
				if (!openOnly || !o.cancelled)
					list.add(o);
		}
		ResponsePacket p = new ResponsePacket();
		int start = req.getInt(80), end = Math.min(list.size(), start + req.getInt(81));
		for (int i = start; i < end; i++) {
			Order o = list.get(i);
			p.addRow();
			p.set(10, o.no);
			p.set(8, o.code);
			p.set(12, o.name);
			p.set(18, o.direction == 1 ? "买入" : "卖出");
			p.set(19, o.price.toPlainString());
			p.set(14, o.amount);
			p.set(13, o.cancelled ? "已撤" : "已报");
			p.set(7, CURRENCIES[o.moneyType == 1 ? 1 : 0]);
			p.set(17, o.direction);
			p.set(40, modifyFlag(o));
			p.set(41, 32 + o.market - 128);
			p.set(99, list.size());
		}
		s.reply(h, p);
	}

	static void holdings(Session s, PacketHead h, ResponsePacket req, TradeDesk.Account acc) throws IOException {
		Book b = book(acc);
		ResponsePacket p = new ResponsePacket();
		synchronized (b) {
			List<String> codes = new ArrayList<>(b.holdings.keySet());
			int start = req.getInt(80), end = Math.min(codes.size(), start + req.getInt(81));
			for (int i = start; i < end; i++) {
				String[] f = stock(codes.get(i));
				p.addRow();
				p.set(8, codes.get(i));
				p.set(12, f == null ? "" : f[2]);
				p.set(42, b.holdings.get(codes.get(i)));
				p.set(43, sellable(b, codes.get(i)));
				p.set(41, f == null ? 0 : 32 + Integer.parseInt(f[1]) - 1);
				p.set(99, codes.size());
			}
		}
		s.reply(h, p);
	}
}
