/*
 * Tests QLMobile's startup configuration, the stock list with its limits and persistence, the
 * column and menu tables, and the saved login file. A second start is simulated by restart(),
 * which builds a new QLMobile on the same base context, so files and preferences written by the
 * first instance are what the second one reads. Each test works on the Robolectric application and
 * cancels its upload timer afterwards.
 */
package obnonia.qlmobile.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import obnonia.qlmobile.model.LoginProfile;
import obnonia.qlmobile.model.MyStockItem;
import obnonia.qlmobile.model.StockData;
import obnonia.qlmobile.net.ByteUtil;
import obnonia.qlmobile.tools.FileStore;
import obnonia.qlmobile.tools.PrefStore;
import obnonia.qlmobile.trade.core.HkTradeClient;

// QLMobile 的核心工作：启动、自选股、列与菜单配置、登录信息
@RunWith(RobolectricTestRunner.class)
public class QLMobileTest {
	QLMobile app;

	@Before
	public void setUp() {
		app = (QLMobile) RuntimeEnvironment.getApplication();
	}

	/**
	 * Cancels the upload timer so that no scheduled upload outlives the test.
	 */
	@After
	public void tearDown() {
		app.cancelUploadTimer();
	}

	// 下一次启动：同一应用目录上的新 QLMobile
	private QLMobile restart() {
		QLMobile next = new QLMobile();
		// attachBaseContext is protected on ContextWrapper, hence the reflective call; sharing the
		// base context gives the new instance the same files and preferences.
		ReflectionHelpers.callInstanceMethod(ContextWrapper.class, next, "attachBaseContext", ClassParameter.from(Context.class, app.getBaseContext()));
		// onCreate does the startup reading that the tests then check on the returned instance.
		next.onCreate();
		return next;
	}

	private static MyStockItem item(int market, String code, String name) {
		MyStockItem item = new MyStockItem();
		item.market = (byte) market;
		item.code = code;
		item.name = name;
		return item;
	}

	@Test
	public void startReadsConfigBuildsTokenPicksTradeClientAndWritesMoreDefaults() {
		assertEquals(1, app.serverAddrCount);
		assertEquals("127.0.0.1:18801", app.serverAddrs[0]);
		assertEquals(1, app.serverNetClient.getAddressCount());
		assertTrue(app.mailPushEnabled);
		assertEquals(5, app.Appinfo.platform);
		assertEquals(103, app.Appinfo.brokerCode);
		assertTrue(app.Appinfo.deviceToken.startsWith("35"));
		assertEquals(app.Appinfo.deviceToken, new PrefStore(app, "deviceToken").getString("deviceToken"));
		assertTrue(app.tradeClient instanceof HkTradeClient);
		assertFalse(QLMobile.isShMarket);
		assertEquals(9, app.tradeList_cfg.getInt("trade_10003", "dn", 0));
		PrefStore more = new PrefStore(app, "more");
		assertEquals("港股行情", more.getString("choiceText5"));
		assertEquals("22,hklist", more.getString("choiceID5"));
		// 已保存的设备标识在下次启动时沿用
		new PrefStore(app, "deviceToken").put("deviceToken", "saved-token-0123456789");
		// The token stored before restart() is taken over as it is rather than replaced.
		assertEquals("saved-token-0123456789", restart().Appinfo.deviceToken);
	}

	@Test
	public void myStockListEditsRefusesAndComesBackOnTheNextStart() {
		// Each entry is the two-digit market followed by the code: market 1 with 600000 gives
		// 01600000, and market 3 with 00857 gives 0300857.
		assertEquals("01000001,02399001", app.getMyStockCodeList());
		StockData stock = new StockData();
		stock.market = 1;
		stock.code = "600000";
		assertEquals(0, app.addMyStock(stock));
		// Adding the same market and code again returns -1 and leaves the list unchanged.
		assertEquals(-1, app.addMyStock(stock));
		assertEquals(0, app.insertMyStockItem(0, item(3, "00857", "中国石油天然气股份有限公司")));
		// Trace: the list is 000001, 399001 and 600000 with 00857 inserted first; moving index 0
		// to 3 gives 000001, 399001, 600000, 00857, then removing index 1 and the item 000001
		// leaves 600000 and 00857.
		app.moveMyStock(0, 3);
		app.removeMyStock(1);
		app.removeMyStockItem(item(1, "000001", ""));
		assertEquals("01600000,0300857", app.getMyStockCodeList());
		app.userId = "demo";
		// With userId set, the save also records the user and the upload time, both checked after
		// restart.
		app.saveMyStockDataEx(1700000000000L);
		QLMobile next = restart();
		assertEquals("01600000,0300857", next.getMyStockCodeList());
		assertEquals("中国石油天然气股份有限公司", next.getMyStock(1).name); // 长名称不超出文件缓冲
		assertEquals("demo", next.savedUserId);
		assertEquals(1700000000000L, next.getUploadTime());
		assertFalse(next.uploadPending);
		// Two entries plus 998 reach 1000, so the next addMyStockItem returns -2 and the count
		// stays at 1000.
		for (int i = 0; i < 998; i++) {
			app.addMyStockItemNoUpload(item(2, String.format("%06d", i), ""));
		}
		assertEquals(-2, app.addMyStockItem(item(1, "600036", "")));
		assertEquals(1000, app.getMyStockCount());
	}

	@Test
	public void legacyStockDatIsReadWhenMyStockDatIsMissing() throws Exception {
		// On a fresh start neither list file exists, so the list is the default indexes and is
		// marked for upload.
		assertTrue(app.uploadPending); // 两个文件都没有：默认指数，待上传
		byte[] name = "万科A".getBytes(StandardCharsets.UTF_8);
		// The file layout: a short count at offset 0, a market byte at 2, six code bytes at 3, a
		// short name length at 11 and the name at 13; bytes 9 and 10 stay zero.
		byte[] data = new byte[13 + name.length];
		ByteUtil.putShort(data, 0, (short) 1);
		data[2] = 2;
		ByteUtil.putBytes(data, 3, "000002".getBytes(), 0, 6);
		ByteUtil.putShort(data, 11, (short) name.length);
		ByteUtil.putBytes(data, 13, name, 0, name.length);
		new FileStore(app).writeFile("stock.dat", data, data.length);
		QLMobile next = restart();
		// Market 2 and code 000002 give the entry 02000002.
		assertEquals("02000002", next.getMyStockCodeList());
		assertEquals("万科A", next.getMyStock(0).name);
		// A list read from the older file is marked for upload again.
		assertTrue(next.uploadPending);
	}

	@Test
	public void columnAndMenuConfigComeFromTheShippedFiles() {
		app.initConfig_Trade(10003);
		assertArrayEquals(new int[] { 10, 8, 12, 18, 19, 14, 13, 3, 7 }, app.tradeFieldIds);
		assertEquals("委托编号", app.tradeFieldMap.get(10));
		assertArrayEquals(new int[] { 8, 18, 19, 13, 10 }, app.tradeColumnSortIds);
		assertEquals(Arrays.asList(19, 14, 7), app.tradeColumnGroups.get(2));
		app.initConfig_HQ(1);
		assertArrayEquals(new int[] { 1, 5, 6, 7, 8, 15 }, app.quoteColumnSortIds);
		assertArrayEquals(new byte[] { 5, 6, 7, 8, 15, 14 }, app.pushFieldSet);
		assertArrayEquals(new byte[] { 1, 2, (byte) 200 }, app.fixFieldSet);
		// A market with no section in the file leaves both field tables holding a single 0.
		app.initConfig_HQ(3); // 没有这一节：推送与固定字段表为空项
		assertArrayEquals(new byte[] { 0 }, app.pushFieldSet);
		assertArrayEquals(new byte[] { 0 }, app.fixFieldSet);
		// 14100 has no field definitions, so configNoFields is set and the field ids are taken
		// from the column definitions.
		app.initConfig(14100); // 没有字段定义：以列定义补全
		assertTrue(app.configNoFields);
		assertArrayEquals(new int[] { 8, 12, 13 }, app.configFieldIds);
		assertEquals("产品名称", app.configFieldMap.get(12));
		app.initMoreConfig(10001);
		assertEquals(25, app.moreChoiceIds.length);
		assertEquals("hklist", app.moreChoiceTags[21]);
		app.initMailConfig(1);
		assertEquals("交易提醒", app.mailTitleNames[1].toString());
		assertEquals(2, app.mailTitleIds[1]);
	}

	@Test
	public void profileIsSavedEncryptedReadBackAndDeleted() throws Exception {
		// The directory is created so saveProfile has a real place to write profile.txt.
		new File("/data/data/obnonia.qlmobile.zhaoyin.hk/").mkdirs();
		File file = new File("/data/data/obnonia.qlmobile.zhaoyin.hk/profile.txt");
		app.saveProfile("demo", "123456");
		// The user name does not appear in the file's raw bytes, yet loadProfile returns both
		// values.
		assertFalse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1).contains("demo"));
		LoginProfile profile = new LoginProfile();
		app.loadProfile(profile);
		assertEquals("demo", profile.user);
		assertEquals("123456", profile.password);
		assertNull(new PrefStore(app, "push").getString("mPassWord")); // 密码只存在加密的文件里
		// An empty user name deletes the file rather than saving it, and logout deletes it too.
		app.saveProfile("", "123456");
		assertFalse(file.exists());
		app.saveProfile("demo", "123456");
		app.logout();
		assertFalse(file.exists());
	}
}
