/*
 * Checks TradeQueryActivity_Base opened from the SH buy/sell screen. setUp places 22 orders for
 * 10001 so paging has more than one page, with row 3 different from the rest so a tap on it can be
 * told apart. The query loads 20 rows, ignores a reply tagged with another request, loads the rest
 * when scrolled to the bottom, and hands the tapped code back to the screen that opened it. The
 * second test reaches the error path by using a connection that is not logged in.
 */
package obnonia.qlmobile.trade.ui;

import static obnonia.qlmobile.trade.ui.TradeListTestSupport.latestMessage;
import static obnonia.qlmobile.trade.ui.TradeListTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.protocol.ResponsePacket;
import obnonia.qlmobile.testutil.Loopback;
import obnonia.qlmobile.trade.ui.sh.SH_TradeBuySellActivity;
import obnonia.qlmobile.zhaoyin.hk.R;
import standin.TradeDesk;

// 委托查询（10003，沪深买卖画面的沪深委托）：第一页 20 行，滚到底再取下一页直到总数；别的请求的应答不收；点一行把代码交回打开查询的屏幕
@RunWith(RobolectricTestRunner.class)
public class TradeQueryActivityTest {
	QLMobile app;

	@Before
	public void setUp() throws Exception {
		TradeDesk.account("10001").state.remove("sh");
		app = TradeListTestSupport.login();
		Loopback.Inbox inbox = new Loopback.Inbox();
		app.tradeClient.setHandler(inbox);
		// Each order is awaited before the next is sent, so the desk keeps them in placing order
		// and row 3 is the 000002 order.
		for (int i = 0; i < 22; i++) {
			ResponsePacket p = new ResponsePacket();
			p.set(101, i == 3 ? "0100000001" : "A100000001");
			p.set(7, i == 3 ? 2 : 1);
			p.set(8, i == 3 ? "000002" : "600036");
			p.set(25, i == 3 ? "9.80" : "33.00");
			p.set(14, 100);
			p.set(18, 1);
			app.tradeClient.sendRequest(171, p);
			inbox.await(200, 171);
		}
		// 宿主的部分：登录画面把登录配置的账户属性放进 app.accountAttributes
		app.accountAttributes = (ArrayList) app.dbHelper.getTradeLoginConfig().accountAttList.clone();
	}

	@After
	public void tearDown() {
		app.tradeClient.close();
		Loopback.close(app);
	}

	@Test
	public void pagesToTheTotalAndHandsBackTheTappedCode() throws Exception {
		// 沪深买卖画面的委托查询按钮打开查询，点的一行的代码回到显示着的委托画面
		SH_TradeBuySellActivity screen = Robolectric.buildActivity(SH_TradeBuySellActivity.class).setup().get();
		screen.findViewById(R.id.sh_query_button).performClick();
		Intent intent = shadowOf(screen).getNextStartedActivity();
		TradeQueryActivity_Base a = Robolectric.buildActivity(TradeQueryActivity_Base.class, intent).setup().get();
		// 20 rows is the first page; maxItems shows the desk reported 22 in total.
		until(() -> a.rows.size() == 20);
		assertEquals(22, a.maxItems);
		assertEquals("招商银行/600036", ((RowData) a.items.get(0)).texts.get(0));

		// A reply tagged 10024 with an empty packet stands for another request's answer. The rows
		// must stay as they are, which the later count of exactly 22 confirms.
		a.messageHandler.obtainMessage(200, 10024, 0, new ResponsePacket()).sendToTarget();
		shadowOf(Looper.getMainLooper()).idle();
		QueryScrollListener scroll = new QueryScrollListener(a);
		// First visible 12 plus 8 visible reaches the total of 20, so the list is at its bottom.
		// The idle state (0) then asks for the next page.
		scroll.onScroll(a.listView, 12, 8, 20);
		scroll.onScrollStateChanged(a.listView, 0);
		until(() -> a.rows.size() == 22);
		assertEquals(22, a.items.size());

		// Tapping row 3 sends 000002 back to the order screen and finishes the query.
		a.listView.performItemClick(null, 3, 3);
		assertEquals("000002", ((EditText) screen.findViewById(R.id.sh_order_code)).getText().toString());
		assertTrue(a.isFinishing());
		// 委托画面随后查这个代码的行情与最大数量；等它做完，免得它在下一个测试里才连上已关的交易连接
		until(() -> ((TextView) screen.findViewById(R.id.sh_order_max)).length() > 0);
	}

	// 服务器的错误提示（新连接未登录），确定后退出登录并关闭查询
	@Test
	public void errorDialogLogsOutAndCloses() throws Exception {
		// tradeManager still thinks it is logged in, but closing the client forces the query onto
		// a new connection that has not logged in.
		app.tradeManager.login();
		app.tradeClient.close();
		TradeQueryActivity_Base a = Robolectric.buildActivity(TradeQueryActivity_Base.class).setup().get();
		until(() -> latestMessage().equals("请先登录"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		until(() -> !app.tradeManager.loggedIn);
		assertTrue(a.isFinishing());
	}
}
