/*
 * Builds a record packet for each request type and hands it to send. send serializes the body into
 * a fresh 8192-byte buffer after a 16-byte gap, then lets PacketDecoder.buildPacket frame it with
 * the session's page id, session id and request code. Login-type requests pass crypt 1 and the
 * rest pass 0. Each public sender returns the result of its last send, or the negative serialize
 * result when the body does not fit.
 */
package obnonia.qlmobile.net;

import java.util.List;

import obnonia.qlmobile.model.AppInfo;
import obnonia.qlmobile.model.MyStockItem;
import obnonia.qlmobile.model.StockData;
import obnonia.qlmobile.protocol.ResponsePacket;

/**
 * 组装并发出请求，包体为记录包，登录类请求加密：0x90/5 认证，0x90/7 登录，0x90/0 重连登录，0x91/53 自选股同步（动作 1）
 * 与上传（动作 2），0x91/36 查股票，0x91/22、23 指数行情，0x91/8 查经纪，0x96/8 消息服务登录，0x96/2 取消息，0x96/9 邮件登录。
 * 股票字段：1 代码，2 市场。
 */
public class RequestSender {

	static int send(global_net_class c, int main, int child, ResponsePacket md, int crypt) {
		// The body starts at offset 16 so the header can be placed in front without copying, which
		// leaves the body at most 8176 bytes.
		byte[] buf = new byte[8192];
		int n = md.serialize(buf, 16, buf.length - 16);
		// When serialize fails, its -1 is returned and sendData is never called. Otherwise the
		// length returned by buildPacket is what gets sent.
		return n < 0 ? n : c.sendData(buf, 0, PacketDecoder.buildPacket(main, child, c.m_PageID, c.m_Sid, c.requestCode, buf, 0, n + 16, crypt));
	}

	// 登录字段：51 券商代码，20 版本，59 平台，33 用户，23 密码，60 产品，68 营业部，67 设备标识
	static ResponsePacket login(AppInfo info, String user, String pwd) {
		// All fields go into one implicit row, because set creates the first row when none is
		// selected.
		ResponsePacket md = new ResponsePacket();
		md.set(51, info.brokerCode4x);
		md.set(20, info.version);
		md.set(59, info.platform);
		md.set(33, user);
		md.set(23, pwd);
		md.set(60, info.product);
		md.set(68, info.branchCode);
		md.set(67, info.deviceToken);
		return md;
	}

	// 认证：应答给出服务器地址，global_net_class 随即在行情会话上发出登录（0x90/7）
	public static int sendConfigRequest(global_net_class c, AppInfo info, String user, String pwd) {
		return send(c, 0x90, 5, login(info, user, pwd), 1);
	}

	public static int sendLoginWithPhone(global_net_class c, AppInfo info, String user, String pwd, String server, String phone, int type, String code) {
		ResponsePacket md = login(info, user, pwd);
		md.set(71, server);
		md.set(72, phone);
		md.set(73, type);
		md.set(74, code);
		return send(c, 0x90, 7, md, 1);
	}

	public static int buildLoginPacket(byte[] buf, int off, AppInfo info, String user, String pwd) {
		// Writes into the caller's buffer and reserves 16 bytes at off for the header. The page
		// id, session id and request code are passed as 0 instead of being taken from a session.
		int n = login(info, user, pwd).serialize(buf, off + 16, buf.length - off - 16);
		return PacketDecoder.buildPacket(0x90, 0, 0, 0, 0, buf, off, n + 16, 1);
	}

	// 邮件登录：连邮件地址表，由会话自己的 sendLoginRequest 发出
	public static int sendMailLogin(Mail_Request r, AppInfo info, String user, String pwd, String server) {
		// The address list is installed on the request before the login call runs.
		r.setAddresses(r.app.mailAddrs, r.app.mailAddrCount);
		return r.sendLoginRequest(info, user, pwd);
	}

	public static int sendMessageLogin(global_net_class c, String user, int brokerCode4x) {
		return message(c, 8, user, brokerCode4x, 0, 0);
	}

	// 取消息：从第 start 条起取 count 条（字段 80、81）
	public static int sendMessageRequest(global_net_class c, String user, int brokerCode4x, int start, int count) {
		return message(c, 2, user, brokerCode4x, start, count);
	}

	private static int message(global_net_class c, int child, String user, int brokerCode4x, int start, int count) {
		ResponsePacket md = new ResponsePacket();
		md.set(33, user);
		md.set(51, brokerCode4x);
		md.set(80, start);
		md.set(81, count);
		return send(c, 0x96, child, md, 0);
	}

	public static int sendUserLogin(global_net_class c, AppInfo info, String user, int type, int date, int time, String codes) {
		return syncMyStock(c, 1, info, user, type, date, time, codes);
	}

	public static int uploadMyStock(global_net_class c, AppInfo info, String user, int type, int date, int time, String codes) {
		return syncMyStock(c, 2, info, user, type, date, time, codes);
	}

	// 自选股：1 动作，2 用户，3 上传日期，4 上传时间，5 代码表，6 类型
	private static int syncMyStock(global_net_class c, int action, AppInfo info, String user, int type, int date, int time, String codes) {
		ResponsePacket md = new ResponsePacket();
		md.set(1, action);
		md.set(2, user);
		md.set(3, date);
		md.set(4, time);
		md.set(5, codes);
		md.set(6, type);
		md.set(51, info.brokerCode4x);
		return send(c, 0x91, 53, md, 0);
	}

	public static int requestStockInfo(global_net_class c, MyStockItem[] items, int num) {
		ResponsePacket md = new ResponsePacket();
		// Each item gets its own row through addRow. With num 0, a packet with no rows is sent.
		for (int i = 0; i < num; i++) {
			md.addRow();
			md.set(1, items[i].code);
			md.set(2, items[i].market);
		}
		return send(c, 0x91, 36, md, 0);
	}

	public static int sendIndexRequest(global_net_class c, List list) {
		ResponsePacket md = new ResponsePacket();
		// Elements are cast to StockData, so the list must hold only StockData objects.
		for (Object o : list) {
			md.addRow();
			md.set(1, ((StockData) o).code);
			md.set(2, ((StockData) o).market);
		}
		// The same packet goes out twice, as child 22 and then 23. The result of the first send is
		// discarded and only the second is returned.
		send(c, 0x91, 22, md, 0);
		return send(c, 0x91, 23, md, 0);
	}

	public static int sendBrokerRequest(global_net_class c, String code) {
		ResponsePacket md = new ResponsePacket();
		md.set(1, code);
		return send(c, 0x91, 8, md, 0);
	}

	// 个股行情与逐笔（0x91/13）：应答第一行为股票，其余各行为逐笔
	public static int requestStockData(global_net_class c, StockData stock) {
		ResponsePacket md = new ResponsePacket();
		md.set(1, stock.code);
		md.set(2, stock.market);
		return send(c, 0x91, 13, md, 0);
	}
}
