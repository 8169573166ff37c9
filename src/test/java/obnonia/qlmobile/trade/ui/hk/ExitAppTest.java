/*
 * Shows that the back key on the HGT screen asks before exiting, and that confirming closes the
 * trade connection and calls System.exit. The test installs a security manager that catches the
 * exit, so the JVM keeps running and the status code can be checked.
 */
package obnonia.qlmobile.trade.ui.hk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.KeyEvent;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// 退出：返回键问是否退出，确定后关掉交易连接并结束应用
@RunWith(RobolectricTestRunner.class)
public class ExitAppTest extends HkTestBase {

	/**
	 * Allows every permission, so setting the manager back to null later succeeds, and turns
	 * checkExit into a recorded status plus an exception.
	 */
	static class NoExit extends SecurityManager {
		int status = -1;

		@Override
		public void checkPermission(Permission perm) {
		}

		@Override
		public void checkExit(int status) {
			// Throwing stops System.exit from ending the test JVM; the caller catches the
			// SecurityException.
			this.status = status;
			throw new SecurityException("exit");
		}
	}

	@SuppressWarnings("removal")
	@Test
	public void okClosesTradeConnectionAndEndsApp() throws Exception {
		HGT_TradeBuySellActivity a = open(HGT_TradeBuySellActivity.class);
		until(() -> a.orderPanel.pairsLoaded);
		assertTrue(app.tradeClient.isConnected());
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("确定要退出吗？", message(a.exitDialog));
		NoExit guard = new NoExit();
		System.setSecurityManager(guard);
		try {
			click(a.exitDialog, AlertDialog.BUTTON_POSITIVE);
		} catch (SecurityException e) {
			// System.exit 被拦下
		} finally {
			// Removed in finally so later tests run without the exit hook even if the click fails.
			System.setSecurityManager(null);
		}
		// Status 0 shows exit was called with success. The status stays -1 if exit was never
		// reached.
		assertEquals(0, guard.status);
		assertFalse(app.tradeClient.isConnected());
		assertTrue(a.isFinishing());
	}
}
