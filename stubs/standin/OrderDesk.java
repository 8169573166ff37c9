// Part of the stand-in for the app's trade server: the SH order screen's maximum amount (26), orders (171) and order query (10003) for markets 1 and 2, with funds and holdings from sh_trade.txt.
package standin;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import obnonia.qlmobile.net.PacketHead;
import obnonia.qlmobile.protocol.ResponsePacket;

/**
 * 沪深委托（市场 1 沪、2 深，证券取自 stocks.txt 的 A 股）。请求：101 股东帐号，7 市场，8 代码，25 价格，14 数量，18 方向（1 买 2 卖）。
 * 26 最大数量 -> 23 数量（买：可用资金按价格整手计；卖：持仓减去已委托卖出）；
 * 171 下单 -> 10 委托编号，58 应答类型（0 已委托，4 可用资金不足，6 可卖数量不足），60 提示。
 * 股东帐号须是该账户在该市场的帐号；价格须大于 0、小数不多于该证券的小数位、不超出昨收的 ±10%；买入数量须为整手。
 * 功能号与港股交易相同：其他市场的请求交给之前登记的功能（HkDesk）。
 * 10003 委托查询：账户最近的委托请求（26、171）是沪深市场时列沪深委托（各行 10，8，12 名称，18 方向，19 价格，14 数量，13 状态，99 总数），否则列港股委托。
 */
public class OrderDesk {
	static final List<String[]> STOCKS = StandInServer.table("stocks.txt");
	static final List<String[]> DATA = StandInServer.table("sh_trade.txt");
	static final AtomicInteger nextNo = new AtomicInteger(5001);

	public static class Order {
		public int no, market, direction;
		public String account, code;
		public BigDecimal price;
		public long amount;
	}

	// 一个账户的沪深资金、持仓与委托
	public static class Book {
		public BigDecimal funds = BigDecimal.ZERO;
		public final Map<String, Long> holdings = new LinkedHashMap<>();
		public final List<Order> orders = new ArrayList<>();
	}

	public static void register() {
		register(26, OrderDesk::maxAmount);
		register(171, OrderDesk::place);
	}

	private static void register(int function, TradeDesk.TradeFunction f) {
		TradeDesk.TradeFunction other = TradeDesk.FUNCTIONS.get(function);
		TradeDesk.register(function, (s, h, req, acc) -> {
			int market = req.getInt(7);
			acc.state.put("market", market);
			if (market == 1 || market == 2 || other == null)
				f.handle(s, h, req, acc);
			else
				other.handle(s, h, req, acc);
		});
	}

	public static Book book(TradeDesk.Account acc) {
		return (Book) acc.state.computeIfAbsent("sh", k -> {
			Book b = new Book();
			for (String[] f : DATA)
				if (f[1].equals(acc.id) && f[0].equals("fund"))
					b.funds = new BigDecimal(f[2]);
				else if (f[1].equals(acc.id) && f[0].equals("hold"))
					b.holdings.put(f[2], Long.parseLong(f[3]));
			return b;
		});
	}

	static String[] stock(int market, String code) {
		for (String[] f : STOCKS)
			if (f[0].equals(code) && f[1].equals(String.valueOf(market)) && f[3].equals("1"))
				return f;
		return null;
	}

	// 请求的证券与股东帐号有误时回错误包并返回 null
	static String[] check(Session s, PacketHead h, ResponsePacket req, TradeDesk.Account acc) throws IOException {
		String[] f = stock(req.getInt(7), req.getString(8));
		if (f == null) {
			s.error(h, 65282, "无此证券");
			return null;
		}
		for (String[] x : acc.list(5))
			if (x[0].equals(f[1]) && x[1].equals(req.getString(101)))
				return f;
		s.error(h, 65282, "股东帐号错误");
		return null;
	}

	static long sellable(Book b, String code) {
		long n = b.holdings.getOrDefault(code, 0L);
		for (Order o : b.orders)
			if (o.direction == 2 && o.code.equals(code))
				n -= o.amount;
		return n;
	}

	static void maxAmount(Session s, PacketHead h, ResponsePacket req, TradeDesk.Account acc) throws IOException {
		String[] f = check(s, h, req, acc);
		if (f == null)
			return;
		Book b = book(acc);
		long lot = Long.parseLong(f[17]), n;
		synchronized (b) {
			if (req.getInt(18) == 2) {
				n = sellable(b, f[0]);
			} else {
				BigDecimal lotCost = HkDesk.price(req.getString(25)).multiply(BigDecimal.valueOf(lot));
				n = lotCost.signum() > 0 ? b.funds.divide(lotCost, 0, RoundingMode.DOWN).longValue() * lot : 0;
			}
		}
		ResponsePacket p = new ResponsePacket();
		p.set(23, n);
		s.reply(h, p);
	}

	static void orders(Session s, PacketHead h, ResponsePacket req, TradeDesk.Account acc) throws IOException {
		int market = (Integer) acc.state.getOrDefault("market", 0);
		if (market != 1 && market != 2) {
			HkDesk.orders(s, h, req, acc, false);
			return;
		}
		Book b = book(acc);
		ResponsePacket p = new ResponsePacket();
		synchronized (b) {
			int start = req.getInt(80), end = Math.min(b.orders.size(), start + req.getInt(81));
			for (int i = start; i < end; i++) {
				Order o = b.orders.get(i);
				p.addRow();
				p.set(10, o.no);
				p.set(8, o.code);
				p.set(12, stock(o.market, o.code)[2]);
				p.set(18, o.direction == 1 ? "买入" : "卖出");
				p.set(19, o.price.toPlainString());
				p.set(14, o.amount);
				p.set(13, "已报");
				p.set(99, b.orders.size());
			}
		}
		s.reply(h, p);
	}

	static void place(Session s, PacketHead h, ResponsePacket req, TradeDesk.Account acc) throws IOException {
		String[] f = check(s, h, req, acc);
		if (f == null)
			return;
		Order o = new Order();
		o.account = req.getString(101);
		o.market = req.getInt(7);
		o.code = f[0];
		o.direction = req.getInt(18) == 2 ? 2 : 1;
		o.price = HkDesk.price(req.getString(25));
		o.amount = req.getLong(14);
		BigDecimal prev = new BigDecimal(f[5]);
		long lot = Long.parseLong(f[17]);
		if (o.price.signum() <= 0 || o.price.scale() > Integer.parseInt(f[18])) {
			s.error(h, 65282, "委托价格错误");
			return;
		}
		if (o.price.subtract(prev).abs().compareTo(prev.divide(BigDecimal.TEN)) > 0) {
			s.error(h, 65282, "委托价格超出涨跌幅限制");
			return;
		}
		if (o.amount <= 0 || o.direction == 1 && o.amount % lot != 0) {
			s.error(h, 65282, "委托数量须为每手" + lot + "股的整数倍");
			return;
		}
		Book b = book(acc);
		ResponsePacket p = new ResponsePacket();
		synchronized (b) {
			BigDecimal cost = o.price.multiply(BigDecimal.valueOf(o.amount));
			if (o.direction == 1 && cost.compareTo(b.funds) > 0) {
				p.set(58, 4);
				p.set(60, "可用资金不足，可用 " + b.funds.setScale(2, RoundingMode.DOWN).toPlainString() + " 元");
			} else if (o.direction == 2 && o.amount > sellable(b, o.code)) {
				p.set(58, 6);
				p.set(60, "可卖数量不足，可卖 " + sellable(b, o.code) + " 股");
			} else {
				if (o.direction == 1)
					b.funds = b.funds.subtract(cost);
				o.no = nextNo.getAndIncrement();
				b.orders.add(o);
				p.set(10, o.no);
				p.set(58, 0);
				p.set(60, "委托成功，委托编号：" + o.no);
			}
		}
		s.reply(h, p);
	}
}
