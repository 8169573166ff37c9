// Stand-in for the app's quote server: heartbeat, login family, my-stock sync, stock lookup, index quotes, stock data with ticks and brokers.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import obnonia.qlmobile.net.PacketHead;
import obnonia.qlmobile.protocol.ResponsePacket;

public class QuoteDesk implements Desk {
	// 服务器时钟相对本机的偏移（毫秒）
	public static long clockOffset;
	final List<String[]> users = StandInServer.table("users.txt");
	final List<String[]> stocks = new ArrayList<>();
	final List<String[]> brokers = new ArrayList<>();
	final List<String[]> ticks = new ArrayList<>();
	// 用户 -> 自选股代码表与上传时间（yyyyMMddHHmmss）
	final Map<String, String> myStocks = new ConcurrentHashMap<>();
	final Map<String, Long> myStockTimes = new ConcurrentHashMap<>();

	QuoteDesk() {
		for (String[] f : StandInServer.table("stocks.txt"))
			(f[0].equals("broker") ? brokers : f[0].equals("tick") ? ticks : stocks).add(f);
	}

	public boolean handle(Session s, PacketHead h, byte[] body) throws IOException {
		ResponsePacket req = new ResponsePacket();
		req.parse(body, 0, body.length);
		ResponsePacket p = new ResponsePacket();
		if (h.mainType == 0) {
			s.send(s.head(h), body, 0);
			return true;
		}
		if (h.mainType == 0x90)
			return (h.childType == 0 || h.childType == 5 || h.childType == 6 || h.childType == 7) && login(s, h, req);
		switch (h.childType) {
		case 53:
			myStock(s, h, req);
			return true;
		case 22:
		case 23:
		case 36:
			// 按市场与代码查找，市场为 0 时只比代码；查不到的代码不出现在应答中
			for (int i = 0; i < req.size(); i++) {
				req.select(i);
				for (String[] f : stocks)
					if (f[0].equals(req.getString(1)) && (req.getInt(2) == 0 || req.getInt(2) == Integer.parseInt(f[1])))
						stockRow(p, f);
			}
			s.reply(h, p);
			return true;
		case 13:
			// 个股行情与逐笔：股票一行，其后该股各笔（21 时间，5 成交价，10 成交量）
			for (String[] f : stocks)
				if (f[0].equals(req.getString(1)) && req.getInt(2) == Integer.parseInt(f[1])) {
					stockRow(p, f);
					detail(p, f);
					for (String[] t : ticks)
						if (t[1].equals(f[0])) {
							p.addRow();
							p.set(21, t[2]);
							p.set(5, new BigDecimal(t[3]).movePointRight(Integer.parseInt(f[18])).longValue());
							p.set(10, t[4]);
						}
				}
			s.reply(h, p);
			return true;
		case 8:
			int no = req.getInt(1);
			for (String[] f : brokers)
				if (Integer.parseInt(f[2]) <= no && no <= Integer.parseInt(f[3])) {
					p.set(1, f[1]);
					p.set(30, f[2]);
					p.set(31, f[3]);
					p.set(32, f[4]);
					p.set(3, f[5]);
				}
			s.reply(h, p);
			return true;
		}
		return false;
	}

	// 登录（0 重连，5、6 认证，7 登录）：核对用户与密码，应答权限、地址表、服务器时间与设备标识
	private boolean login(Session s, PacketHead h, ResponsePacket req) throws IOException {
		String user = req.getString(33);
		int idx = 0;
		while (idx < users.size() && !users.get(idx)[0].equals(user))
			idx++;
		if (idx == users.size()) {
			s.error(h, 65284, "用户不存在");
			return true;
		}
		String[] u = users.get(idx);
		if (!u[1].equals(req.getString(23))) {
			s.error(h, 65282, "密码错误");
			return true;
		}
		s.user = user;
		if (s.sid == 0)
			s.sid = 1000 + idx;
		String q = "127.0.0.1:" + StandInServer.PORTS[0], t = "127.0.0.1:" + StandInServer.PORTS[1];
		String token = req.getString(67);
		ResponsePacket p = new ResponsePacket();
		p.set(20, "stand-in quote");
		p.set(46, "HK");
		p.set(28, "127.0.0.1");
		p.set(35, u[2]);
		p.set(36, "type=1,addr1=" + q + ";type=2,addr1=" + t + ";type=3,addr1=" + q + ";type=5,addr1=" + q + ";type=7,addr1=" + q);
		p.set(38, "欢迎 " + user);
		p.set(40, 0);
		p.set(52, System.currentTimeMillis() + clockOffset);
		p.set(58, u[3]);
		p.set(67, token.length() >= 16 ? token : "standin-token-" + user);
		p.set(71, "stand-in");
		s.reply(h, p, 1);
		return true;
	}

	// 自选股同步：动作 1 为登录时比对，服务器的更新时回标志 2 与服务器的表；动作 2 为上传，存下客户端的表
	private void myStock(Session s, PacketHead h, ResponsePacket req) throws IOException {
		String user = req.getString(2);
		long theirs = req.getInt(3) * 1000000L + req.getInt(4);
		long mine = myStockTimes.getOrDefault(user, 0L);
		int flag = 1;
		if (req.getInt(1) == 1 && mine > theirs)
			flag = 2;
		else if (req.getInt(1) == 2 || theirs > mine) {
			myStocks.put(user, req.getString(5));
			myStockTimes.put(user, mine = theirs);
		}
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		bits(o, 1, num(req.getInt(1), 1));
		bits(o, 2, user.getBytes(StandardCharsets.UTF_8));
		bits(o, 5, num(flag, 1));
		o.write(3);
		o.write(8);
		o.write(0);
		o.write(num((int) (mine / 1000000), 4));
		o.write(num((int) (mine % 1000000), 4));
		bits(o, 4, myStocks.getOrDefault(user, "").getBytes(StandardCharsets.UTF_8));
		s.send(s.head(h), o.toByteArray(), o.size());
	}

	private static void bits(ByteArrayOutputStream o, int fid, byte[] v) {
		o.write(fid);
		o.write(v.length);
		o.write(v.length >> 8);
		o.write(v, 0, v.length);
	}

	private static byte[] num(int v, int n) {
		byte[] b = new byte[n];
		for (int i = n - 1; i >= 0; i--, v >>= 8)
			b[i] = (byte) v;
		return b;
	}

	// 个股明细中本表算得出的几项（显示文本）：A股涨停 70、跌停 71 为昨收上下 10%，有档位时委比 40 =（委买量-委卖量）/（委买量+委卖量）的百分数
	private static void detail(ResponsePacket p, String[] f) {
		if (f[3].equals("1")) {
			BigDecimal prev = new BigDecimal(f[5]);
			p.set(70, prev.multiply(new BigDecimal("1.1")).setScale(2, RoundingMode.HALF_UP).toPlainString());
			p.set(71, prev.multiply(new BigDecimal("0.9")).setScale(2, RoundingMode.HALF_UP).toPlainString());
		}
		if (!f[12].equals("-")) {
			long buy = Arrays.stream(f[12].split(",")).mapToLong(Long::parseLong).sum();
			long sell = Arrays.stream(f[14].split(",")).mapToLong(Long::parseLong).sum();
			p.set(40, BigDecimal.valueOf((buy - sell) * 100).divide(BigDecimal.valueOf(buy + sell), 2, RoundingMode.HALF_UP).toPlainString());
		}
	}

	// 一行行情：字段号为 stocks.txt 的列号加 1；价格列换成整数（乘以 10 的小数位次方），"-" 为空
	private static void stockRow(ResponsePacket p, String[] f) {
		p.addRow();
		for (int i = 0; i < f.length; i++) {
			String v = f[i].equals("-") ? "" : f[i];
			if ((i >= 4 && i <= 8) || i == 11 || i == 13) {
				StringBuilder sb = new StringBuilder();
				for (String x : v.split(","))
					sb.append(sb.length() > 0 ? "," : "").append(x.isEmpty() ? "" : new BigDecimal(x).movePointRight(Integer.parseInt(f[18])).longValue());
				v = sb.toString();
			}
			// 档位、经纪、每手与小数位用 112 起的字段号，不占个股明细的字段号（量比 14、换手 15、市盈 16、均价 18）
			p.set(i < 11 ? i + 1 : i + 101, v);
		}
	}
}
