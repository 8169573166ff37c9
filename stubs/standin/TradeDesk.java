// Stand-in for the app's trade server: trade accounts from trade_accounts.txt, login, account info and verification codes; other areas register their trade functions here.
package standin;

import java.io.IOException;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import obnonia.qlmobile.net.PacketHead;
import obnonia.qlmobile.protocol.ResponsePacket;

/**
 * 主类型 41，功能号 = 子类型 | 页号 << 8。请求字段：148 账号，29 密码，3 账户属性，4 账户类型，7 市场，
 * 111 安全方式，112 安全值；验证码：1964 验证码，1999 发送方式。
 * 账户应答（功能 1 登录、207 账户信息）各行以字段 100 区分：
 * 0 账户行：148 账号，1 主资金账号，2 姓名，3 属性，4 类型，60 提示，61 需设置，62 设置提示，63 密码校验方式，
 * 65 客户号，66 营业部，67 机构代码，1959 验证码种类（0 不需要），1965 联系方式，1982 发送渠道；
 * 1 股东账号行：7 市场，101 股东账号；2 资金账号行：1 资金账号，102 类型，6 币种，104 名称；
 * 3 银行行：105 银行代码，6 币种，106 银行账号，104 银行名称。
 */
public class TradeDesk implements Desk {
	public static final int MAIN_TYPE = 41;

	// 其他区域的交易功能：收到已登录会话的请求时调用
	public interface TradeFunction {
		void handle(Session s, PacketHead h, ResponsePacket req, Account acc) throws IOException;
	}

	public static final Map<Integer, TradeFunction> FUNCTIONS = new ConcurrentHashMap<>();
	// 账号 -> 账户
	public static final Map<String, Account> ACCOUNTS = new ConcurrentHashMap<>();
	private static final Random random = new Random();

	public static void register(int function, TradeFunction f) {
		FUNCTIONS.put(function, f);
	}

	public static Account account(String id) {
		return ACCOUNTS.get(id);
	}

	// trade_accounts.txt 的一行；state 存放各区域自己的账户状态（资金、持仓、委托……）
	public static class Account {
		public final String[] f;
		public final String id, password, fundAccount, contact, notice, name, idNo, phone;
		public final int att, type, checkType;
		public final boolean needCode;
		public final Map<String, Object> state = new ConcurrentHashMap<>();
		// 最近发出的验证码、剩余发送次数、已通过验证（通过后再登录不再要验证码）
		public volatile String code = "";
		public volatile int codeTimes = 5;
		public volatile boolean verified;

		Account(String[] f) {
			this.f = f;
			id = f[0];
			password = f[1];
			att = Integer.parseInt(f[2]);
			type = Integer.parseInt(f[3]);
			fundAccount = f[4];
			contact = f[8];
			needCode = f[9].equals("1");
			notice = f[10].equals("-") ? "" : f[10];
			checkType = Integer.parseInt(f[11]);
			name = f[12];
			idNo = f[13];
			phone = f[14];
		}

		// 列表列 "a:b:c,d:e:f" 的各项，"-" 为空
		public String[][] list(int col) {
			if (f[col].equals("-"))
				return new String[0][];
			String[] items = f[col].split(",");
			String[][] r = new String[items.length][];
			for (int i = 0; i < items.length; i++)
				r[i] = items[i].split(":");
			return r;
		}
	}

	static {
		for (String[] f : StandInServer.table("trade_accounts.txt"))
			ACCOUNTS.put(f[0], new Account(f));
		HkDesk.register();
		OrderDesk.register();
		TradeListDesk.register();
		MarginDesk.install();
	}

	public boolean handle(Session s, PacketHead h, byte[] body) throws IOException {
		ResponsePacket req = new ResponsePacket();
		req.parse(body, 0, body.length);
		int function = h.childType | h.pageId << 8;
		if (function == 1 || function == 207 || function == 17 || function == 18) {
			Account acc = ACCOUNTS.get(req.getString(148));
			if (acc == null)
				s.error(h, 65284, "账号不存在");
			else if (!acc.password.equals(req.getString(29)))
				s.error(h, 65282, "交易密码错误");
			else if (function == 17)
				sendCode(s, h, acc);
			else if (function == 18)
				checkCode(s, h, req, acc);
			else if (req.getInt(3) != acc.att)
				s.error(h, 65282, "账户属性不符");
			else if (req.getInt(4) != acc.type)
				s.error(h, 65282, "账户类型不符");
			else
				login(s, h, acc, function);
			return true;
		}
		TradeFunction f = FUNCTIONS.get(function);
		if (f == null)
			return false;
		Account acc = ACCOUNTS.get(s.user);
		if (acc == null)
			s.error(h, 65284, "请先登录");
		else if (acc.needCode && !acc.verified)
			s.error(h, 65284, "请先完成验证");
		else
			f.handle(s, h, req, acc);
		return true;
	}

	private void login(Session s, PacketHead h, Account acc, int function) throws IOException {
		s.user = acc.id;
		if (s.sid == 0)
			s.sid = 5000 + ACCOUNTS.size();
		ResponsePacket p = new ResponsePacket();
		p.set(100, 0);
		p.set(148, acc.id);
		p.set(1, acc.fundAccount);
		p.set(2, acc.name);
		p.set(3, acc.att);
		p.set(4, acc.type);
		p.set(60, function == 1 ? "登录成功" : "账号：" + acc.id + "，姓名：" + acc.name + "，资金账号：" + acc.fundAccount);
		p.set(61, acc.notice.length() > 0 ? 1 : 0);
		p.set(62, acc.notice);
		p.set(63, acc.checkType);
		p.set(65, acc.id);
		p.set(66, acc.f[15]);
		p.set(67, acc.f[16]);
		p.set(1959, acc.needCode && !acc.verified ? "1" : "0");
		p.set(1965, acc.contact);
		p.set(1982, "S,T");
		for (String[] x : acc.list(5)) {
			p.addRow();
			p.set(100, 1);
			p.set(7, x[0]);
			p.set(101, x[1]);
		}
		for (String[] x : acc.list(6)) {
			p.addRow();
			p.set(100, 2);
			p.set(1, x[0]);
			p.set(102, x[1]);
			p.set(6, x[2]);
			p.set(104, x[3]);
		}
		for (String[] x : acc.list(7)) {
			p.addRow();
			p.set(100, 3);
			p.set(105, x[0]);
			p.set(6, x[1]);
			p.set(106, x[2]);
			p.set(104, x[3]);
		}
		s.reply(h, p);
	}

	// 发出验证码：记在账户上并打印出来，次数用完时拒绝
	private void sendCode(Session s, PacketHead h, Account acc) throws IOException {
		if (acc.codeTimes <= 0) {
			s.error(h, 65282, "验证码发送次数已用完");
			return;
		}
		acc.codeTimes--;
		acc.code = String.format("%06d", random.nextInt(1000000));
		System.out.println("verification code for " + acc.contact + ": " + acc.code);
		ResponsePacket p = new ResponsePacket();
		p.set(1969, acc.codeTimes);
		p.set(1968, acc.id + "-" + acc.codeTimes);
		s.reply(h, p);
	}

	// 核对验证码：相符时 1961 为六位的通过凭证，否则为 0；用过的码作废
	private void checkCode(Session s, PacketHead h, ResponsePacket req, Account acc) throws IOException {
		String code = req.getString(1964);
		boolean ok = acc.code.length() > 0 && acc.code.equals(code);
		if (ok) {
			acc.code = "";
			acc.verified = true;
		}
		ResponsePacket p = new ResponsePacket();
		p.set(1961, ok ? String.format("%06d", random.nextInt(1000000)) : "0");
		s.reply(h, p);
	}
}
