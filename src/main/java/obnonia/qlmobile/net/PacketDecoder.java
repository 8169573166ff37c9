/*
 * Stateless layer between the raw reader and the app models. parseHead frames a 16-byte head plus
 * its body, buildPacket frames outgoing data, and the decode methods turn a parsed record packet
 * into StockData, StockItem or map entries. Most list decoders clear the target first;
 * multi-packet replies clear only on packet index 0, so later packets append. toStock is the
 * single place where field ids map to StockData members, and update and decodeOrders match rows by
 * code plus market.
 */
package obnonia.qlmobile.net;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.model.StockItem;
import obnonia.qlmobile.crypto.CipherUtil;
import obnonia.qlmobile.data.BrokerInfo;
import obnonia.qlmobile.model.AccountStatus;
import obnonia.qlmobile.model.CacheData;
import obnonia.qlmobile.model.MyStockItem;
import obnonia.qlmobile.model.StockData;
import obnonia.qlmobile.protocol.ResponsePacket;
import obnonia.qlmobile.tools.DataUtil;

/**
 * 包头的读写与各应答的解码。应答包体是记录包，行情字段：1 代码，2 市场，3 名称，4 类型，5 现价，6 昨收，7 开盘，
 * 8 最高，9 最低，10 成交量，11 成交额，12 买价，13 买量，14 卖价，15 卖量，16 买方经纪，17 卖方经纪（以逗号分隔），
 * 18 每手，19 小数位；价格为整数，除以 10 的小数位次方得元。
 */
public class PacketDecoder {

	// 读包头：包完整时返回整包长度，还需更多字节时返回 0，包头错误时返回 -1
	public static int parseHead(byte[] buf, int size, PacketHead head) {
		if (size < 16)
			return 0;
		head.read(buf, 0);
		// A packet index not below the packet count marks a corrupt head; index 2 of 2 is rejected
		// because indexes run from 0.
		if (head.packIndex >= head.packNum)
			return -1;
		// With dataLen 100 and 80 bytes buffered this returns 0; once 116 bytes are present it
		// returns 116.
		return size >= 16 + head.dataLen ? 16 + head.dataLen : 0;
	}

	// 在 buf 的 off 处写包头，totalLen 含包头；crypt 为 1 时加密包体。返回整包长度
	public static int buildPacket(int mainType, int childType, int pageId, int sid, int requestCode, byte[] buf, int off, int totalLen, int crypt) {
		PacketHead h = new PacketHead();
		h.mainType = mainType;
		h.childType = childType;
		h.pageId = pageId;
		h.sessionId = sid;
		h.requestCode = requestCode;
		// dataLen leaves out the 16-byte head, so a totalLen of 48 gives a 32-byte body.
		h.dataLen = totalLen - 16;
		h.crypt = crypt;
		// The body is encrypted in place before the head is written, so the head itself stays in
		// clear.
		if (crypt == 1)
			CipherUtil.transform(buf, off + 16, h.dataLen, buf, off + 16, h.dataLen, CipherUtil.KEY);
		h.write(buf, off);
		return totalLen;
	}

	private static ResponsePacket read(byte[] buf, int len) {
		ResponsePacket p = new ResponsePacket();
		p.parse(buf, 0, len);
		return p;
	}

	// 当前行作为一条通用记录
	private static StockItem item(ResponsePacket p) {
		// Copies every field's text by id, then takes the type from field 4 and the symbol from
		// field 1.
		StockItem it = new StockItem();
		for (int j = 0; j < p.fieldCount(); j++)
			it.fields.put(p.fieldId(j), p.getString(p.fieldId(j)));
		it.type = p.getInt(4);
		it.symbol = p.getString(1);
		return it;
	}

	// 各行作为通用记录追加到 list；from 之前的行跳过
	private static void records(ResponsePacket p, List list, int from) {
		// Rows are appended, not replaced; callers that need a fresh list clear it first.
		for (int i = from; i < p.size(); i++) {
			p.select(i);
			list.add(item(p));
		}
	}

	private static void records(byte[] buf, int len, List list) {
		// The list is always emptied first, so this form suits single-packet replies.
		list.clear();
		records(read(buf, len), list, 0);
	}

	// 当前行的行情写入 s，没有的字段保持原值；每个字段的文本另存入 s.values
	static void toStock(ResponsePacket p, StockData s) {
		for (int j = 0; j < p.fieldCount(); j++) {
			int fid = p.fieldId(j);
			String v = p.getString(fid);
			int n = p.getInt(fid);
			// Empty text skips the field entirely, so an empty value never overwrites an earlier
			// one or enters values.
			if (v.length() == 0)
				continue;
			s.values.put(fid, v);
			switch (fid) {
			case 1: s.code = v; break;
			case 2: s.market = (byte) n; break;
			case 3: s.name = v; break;
			case 4: s.type = n; break;
			case 5: s.lastPrice = n; break;
			case 6: s.prevClose = n; break;
			case 7: s.openPrice = n; break;
			case 8: s.highPrice = n; break;
			case 9: s.lowPrice = n; break;
			case 10: s.volume = p.getLong(fid); break;
			case 11: s.amount = p.getLong(fid); break;
			// Order-book and broker lists are comma separated; each becomes a new array at least
			// as long as the old one.
			case 112: s.buyPrices = ints(v, s.buyPrices.length); break;
			case 113: s.buyVolumes = ints(v, s.buyVolumes.length); break;
			case 114: s.sellPrices = ints(v, s.sellPrices.length); break;
			case 115: s.sellVolumes = ints(v, s.sellVolumes.length); break;
			case 116: s.buyBrokers = ints(v, s.buyBrokers.length); break;
			case 117: s.sellBrokers = ints(v, s.sellBrokers.length); break;
			case 118: s.lotSize = n; break;
			case 119:
				// The digit count n sets all three together: n = 3 gives scale 1000, so a price of
				// 12345 means 12.345.
				s.decimals = s.priceDigits = n;
				s.priceScale = (long) Math.pow(10, n);
				break;
			}
		}
	}

	// 逗号分隔的整数，至少 min 项，不足补 0
	private static int[] ints(String v, int min) {
		String[] s = v.split(",");
		// Longer input grows the array: six comma-separated items with min 5 yield six entries,
		// while a single item yields one entry followed by four zeros.
		int[] r = new int[Math.max(min, s.length)];
		for (int i = 0; i < s.length; i++)
			r[i] = DataUtil.getIntField(s[i], 1, ',');
		return r;
	}

	// 以各行的行情替换 list 的内容，返回行数
	private static int stocks(ResponsePacket p, List list) {
		// Each row becomes a new StockData object, so objects held elsewhere from the old list are
		// not refreshed.
		list.clear();
		for (int i = 0; i < p.size(); i++) {
			p.select(i);
			StockData s = new StockData();
			toStock(p, s);
			list.add(s);
		}
		return p.size();
	}

	// 按代码与市场更新 list 中已有的股票，名称保留
	private static void update(byte[] buf, int len, List list) {
		ResponsePacket p = read(buf, len);
		for (Object o : list) {
			StockData s = (StockData) o;
			for (int i = 0; i < p.size(); i++) {
				p.select(i);
				// Every row is compared with every list entry, so the cost is list size times row
				// count; a row matching nothing is ignored.
				if (s.code.equals(p.getString(1)) && s.market == p.getInt(2)) {
					// The name is put back after toStock, so a name in the response never replaces
					// the one already held.
					String name = s.name;
					toStock(p, s);
					s.name = name;
				}
			}
		}
	}

	// 第一行是股票本身，其余各行为记录
	private static ResponsePacket stockAndRecords(PacketHead head, byte[] buf, int len, StockData stock, List list) {
		ResponsePacket p = read(buf, len);
		// Only the first packet of a multi-packet reply clears the list; later packets append.
		if (head.packIndex == 0)
			list.clear();
		records(p, list, 1);
		// Goes back to row 0 after records left the cursor on the last row.
		p.moveFirst();
		if (p.size() > 0)
			toStock(p, stock);
		return p;
	}

	public static void decodeQuoteList(ResponsePacket p, List list) {
		stocks(p, list);
	}

	public static void decodePendingList(ResponsePacket p, List list) {
		records(p, list, 0);
	}

	// 配置：每行字段 1 为名称，字段 2 为值
	public static Map decodeConfig(ResponsePacket p) {
		Map<String, String> config = new HashMap<>();
		for (int i = 0; i < p.size(); i++) {
			p.select(i);
			// A repeated name keeps the value from the later row.
			config.put(p.getString(1), p.getString(2));
		}
		return config;
	}

	public static void decodeStockDetail(byte[] buf, int len, StockData stock) {
		decodeQuotes(buf, len, stock);
	}

	public static void decodeQuotes(byte[] buf, int len, StockData stock) {
		ResponsePacket p = read(buf, len);
		// An empty reply leaves the stock untouched.
		if (p.size() > 0)
			toStock(p, stock);
	}

	// 经纪：1 代码，30 编号起，31 编号止，32 简称，3 全称
	public static void decodeBrokerInfo(byte[] buf, int len, BrokerInfo config) {
		ResponsePacket p = read(buf, len);
		config.code = p.getString(1);
		config.start = p.getInt(30);
		config.end = p.getInt(31);
		config.nameShort = p.getString(32);
		config.name = p.getString(3);
	}

	public static void decodePendingDetails(byte[] buf, int len, List list) {
		records(buf, len, list);
	}

	// 自选股页（页号 21）只更新自选股的名称与类型，其他页以行情替换列表
	public static void decodeOrders(byte[] buf, int len, List list) {
		ResponsePacket p = read(buf, len);
		// The first element decides the mode: an empty list, or contents that are not MyStockItem,
		// are replaced with new StockData rows.
		if (list.isEmpty() || !(list.get(0) instanceof MyStockItem)) {
			stocks(p, list);
			return;
		}
		for (Object o : list) {
			MyStockItem m = (MyStockItem) o;
			for (int i = 0; i < p.size(); i++) {
				p.select(i);
				// Matching needs both code and market, so the same code in two markets stays
				// separate.
				if (m.code.equals(p.getString(1)) && m.market == p.getInt(2)) {
					m.name = p.getString(3);
					m.type = p.getInt(4);
				}
			}
		}
	}

	public static void decodeHqData(PacketHead head, byte[] buf, int len, StockData stock, List orders) {
		stockAndRecords(head, buf, len, stock, orders);
	}

	public static void decodeStockInfoList(byte[] buf, int len, List list) {
		stocks(read(buf, len), list);
	}

	public static void decodeIndexQuotes(byte[] buf, int len, List list) {
		update(buf, len, list);
	}

	public static void decodeIndexDetails(byte[] buf, int len, List list) {
		update(buf, len, list);
	}

	// 板块行情：以各行替换列表，返回行数
	public static int decodeNetConfig(byte[] buf, int len, List list) {
		return stocks(read(buf, len), list);
	}

	public static int decodePendingCount(byte[] buf, int len, List list) {
		return decodeNetConfig(buf, len, list);
	}

	// 第一行另存入 value
	public static void decodeOrderDetail(PacketHead head, byte[] buf, int len, StockData stock, List holdings, StockItem value) {
		ResponsePacket p = stockAndRecords(head, buf, len, stock, holdings);
		// value is cleared even when the reply has no rows, so it never keeps fields from an
		// earlier reply.
		value.fields.clear();
		if (p.size() > 0)
			value.fields.putAll(item(p).fields);
	}

	public static void decodeHoldingList(PacketHead head, byte[] buf, int len, List holdings) {
		// Index 0 starts a fresh holdings list; later packets of the same reply add to it.
		if (head.packIndex == 0)
			holdings.clear();
		records(read(buf, len), holdings, 0);
	}

	public static void decodeBlockQuotes(PacketHead head, byte[] buf, int len, StockData stock, List orders) {
		stockAndRecords(head, buf, len, stock, orders);
	}

	public static void decodeTradeList(byte[] buf, int len, List list) {
		stocks(read(buf, len), list);
	}

	// 用户信息：33 帐号，72 手机号，68 营业部
	public static void decodeUserInfo(byte[] buf, int len, QLMobile app) {
		ResponsePacket p = read(buf, len);
		app.loginAccount = p.getString(33);
		app.phoneNumber = p.getString(72);
		app.branchName = p.getString(68);
	}

	// 服务器信息：20 服务器名，52 服务器时间
	public static void decodeServerInfo(PacketHead head, byte[] buf, int len, QLMobile app) {
		ResponsePacket p = read(buf, len);
		app.hqServerName = p.getString(20);
		if (p.getLong(52) > 0)
			app.serverTimeOffset = p.getLong(52) - DataUtil.now();
	}

	// "01600000,02000001"：两位市场号加代码，逐个加入自选股
	public static void applyCodeList(QLMobile app, String codes, List list) {
		for (String c : codes.split(",")) {
			// Pieces shorter than three characters cannot hold a two-digit market plus a code and
			// are skipped, as are empty pieces from doubled commas.
			if (c.length() < 3)
				continue;
			MyStockItem m = new MyStockItem();
			// For "01600000" the market text is "01" and the code is "600000".
			m.market = (byte) DataUtil.getIntField(c.substring(0, 2), 1, ',');
			m.code = c.substring(2);
			m.name = "";
			app.addMyStockItemNoUpload(m);
		}
	}

	public static void decodeTransfers(byte[] buf, int len, List list) {
		records(read(buf, len), list, 0);
	}

	public static void decodePortfolio(byte[] buf, int len, CacheData data) {
		records(buf, len, data.items);
	}

	public static void decodeTradeHistory(byte[] buf, int len, List list) {
		records(buf, len, list);
	}

	public static void decodeStates(byte[] buf, int len, ConnectionState states) {
		records(buf, len, states);
	}

	public static void decodeDealList(byte[] buf, int len, List list) {
		records(buf, len, list);
	}

	// 分包应答，各包追加
	public static void decodePendingQuotes(byte[] buf, int len, List list) {
		// Unlike decodePendingDetails, this clears nothing, so the caller must empty the list
		// before the first packet.
		records(read(buf, len), list, 0);
	}

	public static void decodeCashFlows(byte[] buf, int len, List list) {
		records(read(buf, len), list, 0);
	}

	// 推送更新：13、101 页更新当前股票，14 页更新股票信息列表中的同一股票
	public static void decodeHqDataPage(int page, byte[] buf, int len, QLMobile app) {
		decodeQuotes(buf, len, app.getCurStock());
	}

	public static void decodeStockInfoPage(byte[] buf, int len, QLMobile app) {
		// Matches rows against app.stockInfoList by code and market, keeping the names already
		// held.
		update(buf, len, app.stockInfoList);
	}

	public static void decodeCachedList(ResponsePacket p, List list) {
		records(p, list, 0);
	}

	public static void decodeRequests(ResponsePacket p, List list) {
		records(p, list, 0);
	}

	public static void decodeSentList(ResponsePacket p, List list) {
		records(p, list, 0);
	}

	// 账户状态：字段 90 为资金权限
	public static void decodeNotifier(ResponsePacket p, AccountStatus status) {
		// Rewinds to row 0 first, so a cursor left elsewhere cannot change which row is read.
		p.moveFirst();
		status.fundRight = p.getInt(90);
	}
}
