/*
 * Tests the HK cancel list of SGT_TradeBuySellActivity with orders placed directly through the
 * client. A tap opens a detail dialog only while the list is idle, and confirming sends the
 * cancel. Accounts that require a password go through a password dialog first; once it is
 * accepted, later cancels skip it.
 */
package obnonia.qlmobile.trade.ui.hk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.EditText;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.zhaoyin.hk.R;
import standin.TradeDesk;

// 撤单：可撤委托列表，点按（非滑动中）看明细，确认后撤单；需要时先核对交易密码
@RunWith(RobolectricTestRunner.class)
public class CancelOrderTest extends HkTestBase {

	/**
	 * Page index 1 is the cancel list; the wait gives its load time to reach the expected row
	 * count.
	 */
	SGT_TradeBuySell_CancelOrder openList(int rows) throws Exception {
		SGT_TradeBuySell_CancelOrder list = open(SGT_TradeBuySellActivity.class).cancelOrder;
		screen.pageSelector.setSelectedButtonByIndex(1);
		until(() -> list.rowList.size() == rows);
		return list;
	}

	@Test
	public void tapShowsDetailAndConfirmCancelsAtOnce() throws Exception {
		String no = place("600036", "33.00", 100, 1, 0);
		String other = place("600000", "7.20", 100, 1, 0);
		SGT_TradeBuySell_CancelOrder list = openList(2);
		// A tap while the list is scrolling must be ignored, which is shown by no detail dialog
		// being created.
		list.listView.state = HVListView.STATE_SCROLLING;
		list.listView.performItemClick(null, 0, 0);
		assertNull(list.detailDialog);
		list.listView.state = HVListView.STATE_IDLE;
		list.listView.performItemClick(null, 0, 0);
		assertTrue(message(list.detailDialog).contains("委托编号：" + no));
		click(list.detailDialog, AlertDialog.BUTTON_POSITIVE);
		until(() -> title(latest()).equals("撤单成功"));
		// Selecting the page again reloads it; only the order not cancelled is left.
		screen.pageSelector.setSelectedButtonByIndex(1);
		until(() -> list.rowList.size() == 1);
		assertEquals(other, ((Map) list.extendList.get(0)).get("委托编号"));
	}

	@Test
	public void asksPasswordUntilRightThenOnlyOnce() throws Exception {
		// 账户 10003 撤单前要核对交易密码（校验方式 1）
		TradeDesk.account("10003").state.remove("hk");
		// Reuses the open client to log in as 10003, whose hk state is cleared first so only the
		// two orders below are listed.
		app.tradeClient.login(1, 0, 0, "10003", "333333");
		inbox.await(200, 1);
		app.tradeManager.tradePassword = "333333";
		place("600036", "33.00", 100, 1, 0);
		place("600036", "33.00", 100, 1, 0);
		SGT_TradeBuySell_CancelOrder list = openList(2);
		// With passwordCommit false the screen has to ask for the password before cancelling.
		app.passwordCommit = false;
		list.listView.performItemClick(null, 0, 0);
		click(list.detailDialog, AlertDialog.BUTTON_POSITIVE);
		AlertDialog pwd = list.passwordDialog;
		((EditText) pwd.findViewById(R.id.hk_password)).setText("000000");
		click(pwd, AlertDialog.BUTTON_POSITIVE);
		// A wrong password keeps the dialog open and leaves passwordFirstPopup set, so the prompt
		// is still pending.
		assertTrue(pwd.isShowing());
		assertTrue(app.passwordFirstPopup);
		((EditText) pwd.findViewById(R.id.hk_password)).setText("333333");
		click(pwd, AlertDialog.BUTTON_POSITIVE);
		until(() -> title(latest()).equals("撤单成功"));
		AlertDialog first = screen.orderPanel.cancelDialog;
		assertFalse(app.passwordFirstPopup);
		// 第二笔不再问密码
		list.listView.performItemClick(null, 1, 1);
		click(list.detailDialog, AlertDialog.BUTTON_POSITIVE);
		// The second confirm creates no new password dialog and goes straight to the cancel; the
		// new result dialog shows that it finished.
		assertTrue(pwd == list.passwordDialog);
		until(() -> screen.orderPanel.cancelDialog != first);
	}
}
