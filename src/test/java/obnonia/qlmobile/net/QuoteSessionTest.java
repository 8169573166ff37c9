package obnonia.qlmobile.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.model.MyStockItem;
import obnonia.qlmobile.model.StockData;
import obnonia.qlmobile.protocol.ResponsePacket;
import obnonia.qlmobile.testutil.Loopback;
import obnonia.qlmobile.tools.PrefStore;
import standin.QuoteDesk;

// 行情会话与替身服务器之间的各项工作
@RunWith(RobolectricTestRunner.class)
public class QuoteSessionTest {
	QLMobile app;
	Loopback.Inbox inbox = new Loopback.Inbox();

	@Before
	public void setUp() throws Exception {
		app = Loopback.app();
		app.setMainHandler(inbox);
	}

	@After
	public void tearDown() {
		QuoteDesk.clockOffset = 0;
		Loopback.close(app);
	}

	private void logIn(String user, String password) {
		app.userId = user;
		app.userPassword = password;
		RequestSender.sendLoginWithPhone(app.m_NetClient, app.Appinfo, user, password, app.serverName, "phone=", 0, "0");
	}

	@Test
	public void logsInAfterDroppingDeadAddressAndReportsServerErrors() throws Exception {
		// 数字地址先试：连不上的 127.0.0.1:1 被删去，再连 localhost
		app.m_NetClient.setAddresses(new String[] { "localhost:18801", "127.0.0.1:1" }, 2);
		logIn("demo", "wrong");
		assertEquals("密码错误", inbox.await(102, 7).obj);
		assertEquals(1, app.m_NetClient.getAddressCount());
		logIn("nobody", "x");
		assertEquals("用户不存在", inbox.await(102, 7).obj);
		logIn("demo", "123456");
		assertEquals("欢迎 demo", inbox.await(100, 7).obj);
		assertEquals(16, app.m_NetClient.sendHeartbeat());
		assertTrue(app.m_NetClient.isConnected());
		app.m_NetClient.closeConnect();
		assertFalse(app.m_NetClient.isConnected());
	}

	@Test
	public void loginReplySetsRightsTimeTokenAndAddressLists() throws Exception {
		QuoteDesk.clockOffset = 3600000L;
		new PrefStore(app, "deviceToken").put("deviceToken", "");
		app.Appinfo.deviceToken = "";
		app.userId = "demo";
		app.setMailHandler(inbox);
		app.m_NetClient.setAddresses(app.serverAddrs, app.serverAddrCount);
		byte[] buf = new byte[1024];
		app.m_NetClient.sendData(buf, 0, RequestSender.buildLoginPacket(buf, 0, app.Appinfo, "demo", "123456"));
		inbox.await(100, 0);
		assertEquals(1, app.m_l2rights);
		assertEquals(2, app.m_hkrights);
		assertEquals(1, app.ipoRight);
		assertEquals(1030, app.Appinfo.brokerCode4x);
		assertTrue(Math.abs(app.serverTimeOffset - 3600000L) < 5000);
		assertEquals("standin-token-demo", app.getDeviceToken());
		assertEquals("127.0.0.1:18801", app.mainAddrs[0]);
		assertEquals("127.0.0.1:18802", app.tradeAddrs[0]);
		assertEquals("127.0.0.1:18801", app.mailAddrs[0]);
		assertEquals(1, app.extraAddrCount);
		assertEquals("127.0.0.1:18801", app.mF10Addr);
		assertEquals("127.0.0.1:18801", new PrefStore(app, "push").getString("pushAddress"));
		assertEquals("127.0.0.1:18801", new PrefStore(app, "push").getString("pushMsgAddress"));
		// 推送开着：启动 MailService；随后的登录（0x90/7）也让邮件会话以同一用户登录
		assertEquals(Arrays.asList("127.0.0.1:18801"), shadowOf(app).getNextStartedService().getStringArrayListExtra("pushServerList"));
		logIn("demo", "123456");
		assertEquals("邮件服务登录成功 demo", inbox.await(100, 9).obj);
	}

	@Test
	public void uploadedListComesBackWhenTheServerCopyIsNewer() throws Exception {
		app.m_NetClient.setAddresses(app.serverAddrs, app.serverAddrCount);
		logIn("guest", "888888");
		inbox.await(100, 53);
		StockData stock = new StockData();
		stock.market = 1;
		stock.code = "600000";
		stock.name = "浦发银行";
		assertEquals(0, app.addMyStock(stock));
		inbox.await(100, 53); // 5 秒后上传
		app.clearMyStockList();
		logIn("guest", "888888");
		inbox.await(100, 53);
		assertEquals("01000001,02399001,01600000", app.getMyStockCodeList());
		app.clearMyStockList();
		assertEquals(0, app.readMyStockDataEx());
		assertEquals("01000001,02399001,01600000", app.getMyStockCodeList());
		assertEquals("guest", app.savedUserId);
	}

	@Test
	public void stockLookupFillsStockListOrLeavesItEmpty() throws Exception {
		app.m_NetClient.setAddresses(app.serverAddrs, app.serverAddrCount);
		MyStockItem[] items = { new MyStockItem() };
		items[0].market = 3;
		items[0].code = "00700";
		RequestSender.requestStockInfo(app.m_NetClient, items, 1);
		inbox.await(100, 36);
		assertEquals(1, app.stockList.size());
		StockData s = (StockData) app.stockList.get(0);
		assertEquals("腾讯控股", s.name);
		assertEquals(3804000, s.lastPrice);
		assertEquals(1234, s.sellBrokers[1]);
		items[0].code = "12345";
		RequestSender.requestStockInfo(app.m_NetClient, items, 1);
		inbox.await(100, 36);
		assertEquals(0, app.stockList.size());
	}

	@Test
	public void indexRequestFillsTheIndexList() throws Exception {
		app.m_NetClient.setAddresses(app.serverAddrs, app.serverAddrCount);
		RequestSender.sendIndexRequest(app.m_NetClient, app.marketIndexList);
		inbox.await(109, 22);
		inbox.await(109, 23);
		StockData sh = (StockData) app.marketIndexList.get(0), hk = (StockData) app.marketIndexList.get(2);
		assertEquals("沪", sh.name);
		assertEquals(305012, sh.lastPrice);
		assertEquals(1779000, hk.prevClose);
	}

	private static byte[] packet(int main, int child, int page, int packNum, int packIndex, byte[] body, int len) {
		PacketHead h = new PacketHead();
		h.mainType = main;
		h.childType = child;
		h.pageId = page;
		h.packNum = packNum;
		h.packIndex = packIndex;
		h.dataLen = len;
		byte[] b = new byte[16 + len];
		h.write(b, 0);
		System.arraycopy(body, 0, b, 16, len);
		return b;
	}

	private static byte[] packet(int main, int child, int page, int packNum, int packIndex, ResponsePacket p) {
		byte[] body = new byte[4096];
		return packet(main, child, page, packNum, packIndex, body, p.serialize(body, 0, body.length));
	}

	@Test
	public void decodesMultiPackBitPackedAndDropsOtherPages() throws Exception {
		global_net_class c = app.m_NetClient;
		ResponsePacket p = new ResponsePacket();
		p.set(1, "600000");
		p.set(2, 1);
		c.m_PageID = 5;
		app.stockList.add(new StockData());
		byte[] b = packet(0x91, 36, 6, 1, 0, p);
		assertEquals(b.length, c.decodePacket(b, b.length));
		assertFalse(c.m_Response);
		assertEquals(1, app.stockList.size());
		// 两个包的报价表，到最后一包才交给界面
		b = packet(0x90, 40, 0, 2, 0, p);
		c.decodePacket(b, b.length);
		assertFalse(c.m_Response);
		p.set(1, "600036");
		b = packet(0x90, 40, 0, 2, 1, p);
		c.decodePacket(b, b.length);
		assertTrue(c.m_Response);
		assertEquals("600036", ((StockData) app.quoteList.get(1)).code);
		byte[] bits = { 21, 2, 0, 'o', 'k' };
		b = packet(0x90, 29, 0, 1, 0, bits, bits.length);
		c.decodePacket(b, b.length);
		assertEquals("ok", c.result);
		assertEquals(0, c.decodePacket(b, 20));
	}
}
