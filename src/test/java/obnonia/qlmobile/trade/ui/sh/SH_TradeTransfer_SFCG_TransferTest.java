package obnonia.qlmobile.trade.ui.sh;

import static obnonia.qlmobile.trade.ui.TradeListTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import java.math.BigDecimal;
import java.util.Iterator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.testutil.Loopback;
import obnonia.qlmobile.trade.data.TransferAccount;
import obnonia.qlmobile.trade.ui.RowData;
import obnonia.qlmobile.trade.ui.TradeListTestSupport;
import standin.TradeDesk;
import standin.TradeListDesk;

// 资金内转：转入列表不含转出账号，空项各有提示（不留进度框），内转与归集真的动钱并列入记录，刷新跟着服务器的记录；没有 type 1 或 type 0 账号时归集被拒
@RunWith(RobolectricTestRunner.class)
public class SH_TradeTransfer_SFCG_TransferTest {
	QLMobile app;

	@Before
	public void setUp() throws Exception {
		// With no transfer records on the desk, rowList starts empty, so the later waits for
		// exactly 1 and then 2 rows count only this test's own transfers.
		TradeDesk.account("10001").state.remove("transfers");
		app = TradeListTestSupport.login();
		// 下拉框如在设备上一样在布局时报告所选项（Robolectric 默认在 setSelection 中立即报告）
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
	}

	@After
	public void tearDown() {
		// System properties are global to the JVM, so the spinner setting would otherwise stay on
		// for test classes that run afterwards.
		System.clearProperty("robolectric.useRealSpinnerSelection");
		app.tradeClient.close();
		Loopback.close(app);
	}

	// 宿主的部分：画面在转账宿主中打开，getParent() 为宿主
	SH_TradeTransfer_SFCG_Transfer open() {
		// The host is set up, so it is a created and resumed activity before the screen is
		// attached to it.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityController<SH_TradeTransfer_SFCG_Transfer> c = Robolectric.buildActivity(SH_TradeTransfer_SFCG_Transfer.class);
		// The parent is set on the unbuilt controller before setup(), so the screen's onCreate
		// already sees the host as getParent().
		shadowOf(c.get()).setParent(host);
		return c.setup().get();
	}

	@Test
	public void checksTheFormThenTransfersAndCollects() throws Exception {
		// The balances are taken before anything moves. After 300 goes from 10011 to 10001, 10001
		// is main + 300. Collect then moves the remaining other - 300 across, so 10001 ends at
		// main + other and 10011 at zero.
		BigDecimal main = TradeListDesk.balances.get("10001"), other = TradeListDesk.balances.get("10011");
		SH_TradeTransfer_SFCG_Transfer a = open();
		// The account lists load asynchronously; loading drops once they have arrived.
		until(() -> !a.loading);
		assertEquals("出:*10001(主资金账号)", a.outLabels.get(0));
		a.actionButton.performClick();
		assertEquals("请选择转入账号！", ShadowToast.getTextOfLatestToast());

		// With real spinner selection the change is only reported at layout, so the test waits for
		// outIndex instead of reading it straight after setSelection.
		a.outSpinner.setSelection(1);
		until(() -> a.outIndex == 1);
		// Out account 10011 is left out of the in list, which leaves only the main account.
		assertEquals(1, a.inAccounts.size());
		assertEquals("入:*10001(主资金账号)", a.inAccounts.get(0));
		a.actionButton.performClick();
		// The checks run in order: in account, then amount, then password. Each missing field
		// stops at its own toast.
		assertEquals("请输入转出金额！", ShadowToast.getTextOfLatestToast());
		a.moneyEdit.setText("300");
		a.actionButton.performClick();
		assertEquals("请输入转出账号资金密码！", ShadowToast.getTextOfLatestToast());
		// None of the refused clicks showed a dialog, so no progress box is left open.
		assertNull(ShadowDialog.getLatestDialog());
		a.moneyPasswordEdit.setText("111111");
		a.actionButton.performClick();
		until(() -> a.rowList.size() == 1);
		RowData row = (RowData) a.rowList.get(0);
		// Row column 2 holds the out account and column 3 the kind of transfer.
		assertEquals("10011", row.texts.get(2));
		assertEquals("资金内转", row.texts.get(3));
		assertEquals(0, main.add(new BigDecimal(300)).compareTo(TradeListDesk.balances.get("10001")));

		a.moneyPasswordEdit.setText("111111");
		a.collectButton.performClick();
		until(() -> a.rowList.size() == 2);
		assertEquals(0, TradeListDesk.balances.get("10011").signum());
		assertEquals(0, main.add(other).compareTo(TradeListDesk.balances.get("10001")));
		// 服务器上已没有记录时，刷新清空列表
		TradeDesk.account("10001").state.remove("transfers");
		a.refreshButton.performClick();
		until(() -> a.rowList.isEmpty());

		// 没有可归集的 type 1 账号：提示，不发请求
		for (Iterator it = app.accountInfo.transferAccounts.iterator(); it.hasNext();)
			if (((TransferAccount) it.next()).type == 1)
				it.remove();
		a.collectButton.performClick();
		assertEquals("没有转账台账，无法进行归集操作！", ShadowToast.getTextOfLatestToast());
		// With type 0 accounts also gone, collect no longer gives the toast and opens an alert
		// titled 资金归集 instead. Only that title is checked.
		for (Iterator it = app.accountInfo.transferAccounts.iterator(); it.hasNext();)
			if (((TransferAccount) it.next()).type == 0)
				it.remove();
		a.collectButton.performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("资金归集", String.valueOf(shadowOf(d).getTitle()));
	}
}
