package obnonia.qlmobile.trade.rzrq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.testutil.Loopback;
import obnonia.qlmobile.zhaoyin.hk.R;
import standin.TradeDesk;

// 融资融券画面对替身服务器：信用账户 50001 从 margin.txt 重新开始，经交易客户端登录
@RunWith(RobolectricTestRunner.class)
public class RR_TradeBuySellTest {
	QLMobile app;
	RR_TradeBuySellActivity screen;

	@Before
	public void setUp() throws Exception {
		app = Loopback.app();
		// Without the stored margin state the account starts again from its file, so the balances
		// checked below are the same in every run.
		TradeDesk.account("50001").state.remove("margin");
		Loopback.Inbox inbox = new Loopback.Inbox();
		app.tradeClient.setHandler(inbox);
		app.tradeClient.login(1, 5, 0, "50001", "555555");
		inbox.await(200, 1);
		// The password is set after login, so confirmed orders go out without asking for it.
		app.tradeManager.tradePassword = "555555";
		screen = Robolectric.buildActivity(RR_TradeBuySellActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		app.tradeClient.close();
		Loopback.close(app);
	}

	static void until(BooleanSupplier c) throws InterruptedException {
		// The condition is checked before each idle, so it returns at once if it already holds and
		// otherwise fails after 15 s.
		for (long end = System.currentTimeMillis() + 15000; !c.getAsBoolean(); Thread.sleep(20)) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static String text(TextView v) {
		return v.getText().toString();
	}

	static String message(AlertDialog d) {
		return String.valueOf(shadowOf(d).getMessage());
	}

	static void click(AlertDialog d, int which) {
		d.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static boolean shown(String msg) {
		// Only dialogs still showing count, so a dismissed dialog with the same message does not
		// match.
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof AlertDialog && d.isShowing() && message((AlertDialog) d).equals(msg))
				return true;
		return false;
	}

	@Test
	public void directRepaymentLooksUpStepsAndRepaysOneDebt() throws Exception {
		// Item 0 of the more list opens the direct repayment page.
		screen.more.performItemClick(null, 0, 0);
		RR_TradeBuySell_ZJHK z = screen.zjhk;
		until(() -> z.mTextAvailable.length() > 0);
		assertEquals("221800.00", text(z.mTextTotalAsset));
		assertEquals("25155.50", text(z.mTextTotal));
		assertEquals("100000.00", text(z.mTextAvailable));
		// 第六位数字时查证券，第七位被撤掉
		z.mEditCode.setText("60000");
		z.mEditCode.setSelection(5);
		// Inserting the sixth digit triggers the lookup; the seventh digit inserted below is
		// rejected, so the code stays 600000.
		z.mEditCode.getText().insert(5, "0");
		until(() -> text(z.mTextMaxAmount).equals("13700") && text(z.mInfoView).startsWith("浦发银行"));
		z.mEditCode.setSelection(6);
		z.mEditCode.getText().insert(6, "1");
		assertEquals("600000", text(z.mEditCode));
		assertEquals("浦发银行  现价 7.25  昨收 7.20\n价格 7.25  最大 13700  当前 10000", text(z.mInfoView));
		assertEquals("E500000001", text(z.mTextStockholder));
		assertEquals("7.25", text(z.mEditPrice));
		z.findViewById(R.id.rr_zjhk_amount_plus).performClick();
		// One step up from an empty amount gives 100, and the two steps down stop at 0 rather than
		// going negative.
		assertEquals("100", text(z.mEditTradeAmount));
		z.findViewById(R.id.rr_zjhk_amount_minus).performClick();
		z.findViewById(R.id.rr_zjhk_amount_minus).performClick();
		assertEquals("0", text(z.mEditTradeAmount));
		z.mBtnQuarter.performClick();
		// A maximum of 13700 is 137 steps of 100; a quarter of 137 is 34.25, and the bar lands on
		// 35.
		assertEquals(35, z.mSeekAmount.getProgress());
		z.mBtnAll.performClick();
		assertEquals(137, z.mSeekAmount.getProgress());
		z.findViewById(R.id.rr_zjhk_price_plus).performClick();
		assertEquals("7.26", text(z.mEditPrice));
		z.mEditPrice.setText("7.256");
		// A third decimal is cut off, so 7.256 shows as 7.25.
		assertEquals("7.25", text(z.mEditPrice));

		z.mEditSerialNo.setText("1001");
		// Enter in the serial field looks up that debt, and its amount plus interest fills the
		// price field: 20000 + 125.50 = 20125.5.
		z.mEditSerialNo.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		until(() -> z.mTextInterest.length() > 0);
		assertEquals("20000.00", text(z.mTextDebtAmount));
		assertEquals("125.50", text(z.mTextInterest));
		assertEquals("20125.5", text(z.mEditPrice));
		z.findViewById(R.id.rr_zjhk_confirm).performClick();
		assertEquals("资金帐号：50001\n股东帐号：E500000001\n还款方式：按笔还\n流水编号：1001\n还款金额：20125.5\n\n您确认要委托吗？", message(z.mConfirmDialog));
		click(z.mConfirmDialog, AlertDialog.BUTTON_POSITIVE);
		until(() -> z.mResultDialog != null);
		// Remaining debt: 25155.50 - 20125.50 = 5030.00.
		assertEquals("还款成功，还款金额：20125.50，剩余负债：5030.00", message(z.mResultDialog));
		assertEquals("", text(z.mEditCode));
		assertEquals("", text(z.mEditSerialNo));
		// 表单重置后按金额还款，确认里仍有股东帐号
		z.setPrice("100");
		z.findViewById(R.id.rr_zjhk_confirm).performClick();
		assertTrue(message(z.mConfirmDialog).contains("股东帐号：E500000001\n还款方式：按金额还\n"));
		z.findViewById(R.id.rr_zjhk_more).performClick();
		assertEquals(RR_TradeBuySellActivity.PAGE_MORE, screen.currentPage);
	}

	@Test
	public void unknownCodeAndWrongPasswordAreReportedRefreshClears() throws Exception {
		screen.switchPage(RR_TradeBuySellActivity.PAGE_ZJHK);
		RR_TradeBuySell_ZJHK z = screen.zjhk;
		z.mEditCode.setText("123456");
		until(() -> shown("代码不存在！"));
		// passwordFirstPopup is cleared so that the refused order can be seen setting it again.
		app.passwordFirstPopup = false;
		app.tradeManager.tradePassword = "000000";
		z.setPrice("100");
		z.findViewById(R.id.rr_zjhk_confirm).performClick();
		assertTrue(message(z.mConfirmDialog).contains("还款方式：按金额还\n还款金额：100\n"));
		click(z.mConfirmDialog, AlertDialog.BUTTON_POSITIVE);
		until(() -> app.passwordFirstPopup);
		assertTrue(shown("委托密码有误"));
		z.findViewById(R.id.rr_zjhk_refresh).performClick();
		// Refresh clears the price and puts the maximum amount back to 0.
		assertEquals("", text(z.mEditPrice));
		assertEquals("0", text(z.mTextMaxAmount));
	}

	@Test
	public void collateralTransferConfirmsThenMovesSharesCancelSendsNothing() throws Exception {
		// Item 1 of the more list opens the collateral transfer page.
		screen.more.performItemClick(null, 1, 1);
		RR_TradeBuySell_DBPHZ d = screen.dbphz;
		d.mEditCode.setText("600036");
		// mMarket becomes nonzero once the code has been looked up.
		until(() -> d.mMarket != 0);
		assertEquals("招商银行", text(d.mTextStockName));
		d.mEditAmount.setText("1500");
		d.findViewById(R.id.rr_dbphz_confirm).performClick();
		assertEquals("资金帐号：50001\n股东帐号：E500000001\n证券代码：600036 (招商银行)\n划转方向：担保品转入\n过户数量：1500 股\n\n您确认要委托吗？",
				message(d.mConfirmDialog));
		// Cancelling the dialog sends nothing, so the confirm button can be pressed again for the
		// same transfer.
		click(d.mConfirmDialog, AlertDialog.BUTTON_NEGATIVE);
		d.findViewById(R.id.rr_dbphz_confirm).performClick();
		click(d.mConfirmDialog, AlertDialog.BUTTON_POSITIVE);
		until(() -> d.mResultDialog != null);
		assertEquals("划转成功，600036 1500 股，担保品余额：1500 股", message(d.mResultDialog));
		assertEquals("", text(d.mEditCode));
		// 转出超过担保品数量
		d.mEditCode.setText("600000");
		until(() -> d.mMarket != 0);
		// Selection 1 is the transfer-out direction, as the confirmation text below shows.
		d.mSpinnerDirection.setSelection(1);
		d.mEditAmount.setText("20000");
		d.findViewById(R.id.rr_dbphz_confirm).performClick();
		assertTrue(message(d.mConfirmDialog).contains("划转方向：担保品转出\n"));
		click(d.mConfirmDialog, AlertDialog.BUTTON_POSITIVE);
		// 20000 shares is more than the collateral on record, so the server refuses the transfer.
		until(() -> shown("可划转数量不足"));
		d.findViewById(R.id.rr_dbphz_refresh).performClick();
		assertEquals("", text(d.mEditAmount));
	}
}
