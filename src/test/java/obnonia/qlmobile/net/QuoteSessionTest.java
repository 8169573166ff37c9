package obnonia.qlmobile.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.model.MyStockItem;
import obnonia.qlmobile.model.StockData;
import obnonia.qlmobile.protocol.ResponsePacket;
import obnonia.qlmobile.testutil.Loopback;
import obnonia.qlmobile.tools.PrefStore;
import obnonia.qlmobile.trade.ui.TradeListTestSupport;
import obnonia.qlmobile.trade.ui.TradeLoginActivity;
import obnonia.qlmobile.ui.MailActivity;
import obnonia.qlmobile.ui.MainTabHost;
import obnonia.qlmobile.zhaoyin.hk.R;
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
		// clockOffset is static on QuoteDesk, so it is reset here to keep one test's clock shift
		// out of the next.
		QuoteDesk.clockOffset = 0;
		Loopback.close(app);
	}

	// 宿主与用户的部分：保存过的行情用户（如同登录过），再启动主界面
	private MainTabHost start(String user, String password) {
		// Saving the profile before setup() makes startup log in as this user, the same as a saved
		// login on a device.
		app.saveProfile(user, password);
		return Robolectric.buildActivity(MainTabHost.class).setup().get();
	}

	@Test
	public void dropsDeadAddressAndKeepsTheConnection() throws Exception {
		// 数字地址先试：连不上的 127.0.0.1:1 被删去，再连 localhost
		app.m_NetClient.setAddresses(new String[] { "localhost:18801", "127.0.0.1:1" }, 2);
		// Sending the index request forces a connection attempt, which tries the addresses and
		// drops the one that cannot be reached.
		RequestSender.sendIndexRequest(app.m_NetClient, app.marketIndexList);
		inbox.await(109, 22);
		// Two addresses were given and one is left after the dead one is dropped.
		assertEquals(1, app.m_NetClient.getAddressCount());
		assertEquals(16, app.m_NetClient.sendHeartbeat());
		assertTrue(app.m_NetClient.isConnected());
		app.m_NetClient.closeConnect();
		assertFalse(app.m_NetClient.isConnected());
	}

	@Test
	public void savedUserLogsInAtStartWithRightsAddressListsAndPush() throws Exception {
		// One hour in milliseconds; the server time the app computes must come within 5 s of this
		// shift.
		QuoteDesk.clockOffset = 3600000L;
		// The stored device token is emptied, so the token checked below comes from the login
		// reply.
		new PrefStore(app, "deviceToken").put("deviceToken", "");
		// The activity is only created, never resumed, yet the login still marks it as having
		// requested the mail list.
		MailActivity mail = Robolectric.buildActivity(MailActivity.class).create().get(); // 已建、未显示的消息页
		MainTabHost host = start("demo", "123456");
		// Waits both for fund rights and for a nonzero price in the first index, so rights and
		// quotes have both arrived before the checks.
		TradeListTestSupport.until(() -> app.fundPower == 1 && ((StockData) app.marketIndexList.get(0)).lastPrice != 0);
		assertEquals(1, app.m_l2rights);
		assertEquals(2, app.m_hkrights);
		assertEquals(1, app.ipoRight);
		assertTrue(Math.abs(app.serverTimeOffset - 3600000L) < 5000);
		assertEquals(app.Appinfo.deviceToken, app.getDeviceToken()); // 应答带回的设备标识
		assertEquals("127.0.0.1:18802", app.tradeAddrs[0]);
		assertEquals("127.0.0.1:18801", app.mF10Addr);
		assertEquals("127.0.0.1:18801", new PrefStore(app, "push").getString("pushMsgAddress"));
		// 登录成功后保存帐号（连同应答给的券商代码），推送开着：启动 MailService 并请求邮件列表
		assertEquals(1030, new PrefStore(app, "push").getInt("mQSDM_4X", 0));
		assertEquals(Arrays.asList("127.0.0.1:18801"), shadowOf(app).getNextStartedService().getStringArrayListExtra("pushServerList"));
		assertTrue(mail.mailListRequested);
		// 交易登录屏幕的状态栏：用户与港股行情权限
		ActivityController<TradeLoginActivity> c = Robolectric.buildActivity(TradeLoginActivity.class);
		// The parent is set before setup(), as the trade login screen expects to run under the tab
		// host.
		shadowOf(c.get()).setParent(host);
		TradeLoginActivity trade = c.setup().get();
		assertEquals("demo", ((TextView) trade.findViewById(R.id.trade_login_status_name)).getText().toString());
		assertEquals("实时港股", ((TextView) trade.findViewById(R.id.trade_login_has_hk_right_tv)).getText().toString());
		// 推送服务已在运行时，再次登录以只发给本应用的广播换用户
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(app.getPackageName(), MailService.class.getName());
		// With MailService reported as running, the second login sends a broadcast instead of
		// starting the service again.
		shadowOf(app.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(running));
		start("demo", "123456");
		TradeListTestSupport.until(() -> shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "obnonia.qlmobile.userChanged".equals(i.getAction())));
		for (Intent i : shadowOf(app).getBroadcastIntents())
			if ("obnonia.qlmobile.userChanged".equals(i.getAction()))
				assertEquals(app.getPackageName(), i.getPackage());
	}

	@Test
	public void refusedSavedUserGoesOnAsGuest() throws Exception {
		start("demo", "wrong");
		TradeListTestSupport.until(() -> "密码错误".equals(TradeListTestSupport.latestMessage()));
		// After a refused login userId stays empty and the session carries on as a guest.
		assertEquals("", app.userId);
	}

	@Test
	public void uploadedListComesBackWhenTheServerCopyIsNewer() throws Exception {
		start("guest", "888888");
		TradeListTestSupport.until(() -> app.rightsChecked);
		StockData stock = new StockData();
		stock.market = 1;
		stock.code = "600000";
		stock.name = "浦发银行";
		assertEquals(0, app.addMyStock(stock));
		// Adding a stock starts the upload timer; the upload has happened once uploadTimerRunning
		// turns false.
		TradeListTestSupport.until(() -> !app.uploadTimerRunning); // 5 秒后上传
		// Clearing only the local list makes the server's copy newer, so the next login downloads
		// it back.
		app.clearMyStockList();
		start("guest", "888888");
		// Three entries: the two default indexes plus 600000 from the upload.
		TradeListTestSupport.until(() -> app.getMyStockCount() == 3);
		assertEquals("01000001,02399001,01600000", app.getMyStockCodeList());
		app.clearMyStockList();
		// The downloaded list was also written to the file, so reading the file after another
		// clear restores the same three entries and the user.
		assertEquals(0, app.readMyStockDataEx());
		assertEquals("01000001,02399001,01600000", app.getMyStockCodeList());
		assertEquals("guest", app.savedUserId);
	}

	@Test
	public void stockLookupFillsStockListOrLeavesItEmpty() throws Exception {
		MyStockItem[] items = { new MyStockItem() };
		items[0].market = 3;
		items[0].code = "00700";
		RequestSender.requestStockInfo(app.m_NetClient, items, 1);
		inbox.await(100, 36);
		// Each reply replaces stockList: a known code gives one entry, and an unknown code leaves
		// it empty rather than keeping the old entry.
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
		RequestSender.sendIndexRequest(app.m_NetClient, app.marketIndexList);
		// The index reply arrives as two messages with arg1 22 and 23, and both are awaited before
		// the list is read.
		inbox.await(109, 22);
		inbox.await(109, 23);
		StockData sh = (StockData) app.marketIndexList.get(0), hk = (StockData) app.marketIndexList.get(2);
		assertEquals("沪", sh.name);
		assertEquals(305012, sh.lastPrice);
		assertEquals(1779000, hk.prevClose);
	}

	/**
	 * Builds a raw packet as a 16-byte head followed by len bytes of body, with dataLen in the
	 * head set to len.
	 */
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
		// serialize returns the number of bytes it wrote, and only that many are copied after the
		// head.
		return packet(main, child, page, packNum, packIndex, body, p.serialize(body, 0, body.length));
	}

	@Test
	public void decodesMultiPackBitPackedAndDropsOtherPages() throws Exception {
		global_net_class c = app.m_NetClient;
		ResponsePacket p = new ResponsePacket();
		p.set(1, "600000");
		p.set(2, 1);
		// The client expects page 5, so the packet for page 6 below is consumed in full but
		// ignored.
		c.m_PageID = 5;
		app.stockList.add(new StockData());
		byte[] b = packet(0x91, 36, 6, 1, 0, p);
		// The whole packet counts as read, yet no response is flagged and the placeholder entry in
		// stockList is left as it was.
		assertEquals(b.length, c.decodePacket(b, b.length));
		assertFalse(c.m_Response);
		assertEquals(1, app.stockList.size());
		// 两个包的报价表，到最后一包才交给界面
		b = packet(0x90, 40, 0, 2, 0, p);
		c.decodePacket(b, b.length);
		// Pack 0 of 2 is held back; m_Response turns true only with the last pack, and pack 1's
		// row ends up at index 1 of quoteList.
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
		// The packet is 16 + 5 = 21 bytes, so offering only 20 returns 0: nothing is consumed from
		// an incomplete packet.
		assertEquals(0, c.decodePacket(b, 20));
		// 分两包下载的自选股表（标志 2）替换原有的表
		byte[] flag = { 5, 1, 0, 2 }, codes = { 4, 8, 0, '0', '1', '6', '0', '0', '0', '0', '0' };
		b = packet(0x91, 53, 0, 2, 0, flag, flag.length);
		c.decodePacket(b, b.length);
		b = packet(0x91, 53, 0, 2, 1, codes, codes.length);
		c.decodePacket(b, b.length);
		assertEquals("01600000", app.getMyStockCodeList());
		// 已发送列表：帐户项（类型 0）在前，按代码归组的项（类型 2）在后
		p = new ResponsePacket();
		p.set(4, 0);
		p.set(1, "10001");
		p.addRow();
		p.set(4, 2);
		p.set(1, "600000");
		b = packet(0x96, 6, 0, 1, 0, p);
		c.decodePacket(b, b.length);
		// The type 0 row goes to accountList, and the type 2 row is filed under its code in
		// symbolMap.
		assertEquals(1, app.accountList.size());
		assertEquals(1, ((List) app.symbolMap.get("600000")).size());
	}
}
