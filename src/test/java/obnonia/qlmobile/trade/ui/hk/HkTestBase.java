/*
 * Sets up and supports the HK trade screen tests. Before each test account 10001's hk state on the
 * desk is cleared, the client logs in with the inbox as handler, and the trade password is set.
 * Subclasses then open a screen, place orders straight through the client, and poll with until,
 * idle and the dialog helpers until they finish.
 */
package obnonia.qlmobile.trade.ui.hk;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.protocol.ResponsePacket;
import obnonia.qlmobile.testutil.Loopback;
import standin.TradeDesk;

// 港股交易画面测试的宿主部分：替身服务器上的账户 10001 从数据文件重新开始，经交易客户端登录，再开画面
abstract class HkTestBase {
	QLMobile app;
	Loopback.Inbox inbox = new Loopback.Inbox();
	SGT_TradeBuySellActivity screen;

	@Before
	public void setUp() throws Exception {
		app = Loopback.app();
		TradeDesk.account("10001").state.remove("hk");
		app.tradeClient.setHandler(inbox);
		app.tradeClient.login(1, 0, 0, "10001", "111111");
		inbox.await(200, 1);
		// Having the password preset lets screens send orders without asking for it.
		app.tradeManager.tradePassword = "111111";
	}

	@After
	public void tearDown() {
		app.tradeClient.close();
		Loopback.close(app);
	}

	<T extends SGT_TradeBuySellActivity> T open(Class<T> c) {
		T t = Robolectric.buildActivity(c).setup().get();
		// Kept in screen so tests and helpers can reach the most recently opened activity.
		screen = t;
		return t;
	}

	// 经交易客户端直接下一笔单，返回委托编号
	String place(String code, String price, int amount, int direction, int type) throws InterruptedException {
		ResponsePacket p = new ResponsePacket();
		p.set(8, code);
		p.set(25, price);
		p.set(14, amount);
		p.set(18, direction);
		p.set(32, type);
		// The inbox is made the handler again before each send so that await receives this reply
		// even after a screen has been opened.
		app.tradeClient.setHandler(inbox);
		app.tradeClient.sendRequest(171, p);
		ResponsePacket r = (ResponsePacket) inbox.await(200, 171).obj;
		// The order number is read from field 10 of the reply.
		return r.getString(10);
	}

	// 处理主线程消息直到条件成立（至多 15 秒）
	static void until(BooleanSupplier c) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 15000; !c.getAsBoolean(); Thread.sleep(20)) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			// Uses idle(), which runs only tasks already due; the 20 ms sleep gives the client
			// threads time to post replies. It throws after 15 s.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static AlertDialog latest() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static String title(AlertDialog d) {
		return String.valueOf(shadowOf(d).getTitle());
	}

	static String message(AlertDialog d) {
		return String.valueOf(shadowOf(d).getMessage());
	}

	static void click(AlertDialog d, int button) {
		d.getButton(button).performClick();
		// Idling after the click runs whatever the click posted, so the caller can check the
		// result straight away.
		idle();
	}
}
