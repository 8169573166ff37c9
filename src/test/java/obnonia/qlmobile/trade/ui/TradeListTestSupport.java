/*
 * Gives the trade list tests three shared helpers. login starts the loopback app and logs account
 * 10001 in through the trade client before returning. until runs main-looper work while polling a
 * condition. latestMessage reads the text of the newest alert.
 */
package obnonia.qlmobile.trade.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowAlertDialog;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.testutil.Loopback;

// 交易画面测试的宿主部分：启动替身服务器，经交易客户端登录账户 10001；处理主线程消息直到条件成立
public final class TradeListTestSupport {

	public static QLMobile login() throws Exception {
		QLMobile app = Loopback.app();
		Loopback.Inbox inbox = new Loopback.Inbox();
		app.tradeClient.setHandler(inbox);
		app.tradeClient.login(1, 0, 0, "10001", "111111");
		// Blocks until the inbox reports the login reply, so callers get an app that is already
		// logged in.
		inbox.await(200, 1);
		return app;
	}

	public static void until(BooleanSupplier c) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 15000; !c.getAsBoolean(); Thread.sleep(20)) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			// idleFor also moves the paused clock forward 20 ms, so work posted with a delay of up
			// to 20 ms runs on each pass, not only work that is already due.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	public static String latestMessage() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Gives an empty string while no alert has been shown, so callers can poll with equals and
		// need no null check.
		return d == null ? "" : String.valueOf(shadowOf(d).getMessage());
	}
}
