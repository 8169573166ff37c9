package obnonia.qlmobile.trade.ui.sh;

import static obnonia.qlmobile.trade.ui.TradeListTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Spinner;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.testutil.Loopback;
import obnonia.qlmobile.trade.ui.TradeListTestSupport;
import obnonia.qlmobile.trade.ui.TradeTabHost_Trade;
import obnonia.qlmobile.zhaoyin.hk.R;
import standin.OrderDesk;
import standin.TradeDesk;

// 沪深买卖画面：查证券、最大数量、委托与应答、买入卖出两个画面；账户 10001 的沪深资金与持仓每次从数据文件重新开始
@RunWith(RobolectricTestRunner.class)
public class ShOrderTest {
	QLMobile app;
	SH_TradeBuySellActivity screen;

	@Before
	public void setUp() throws Exception {
		// Removing the sh entry makes the desk rebuild the book from the data file, so funds and
		// orders never carry over between tests.
		TradeDesk.account("10001").state.remove("sh");
		app = TradeListTestSupport.login();
		screen = Robolectric.buildActivity(SH_TradeBuySellActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		app.tradeClient.close();
		Loopback.close(app);
	}

	// 按下并松开回车
	static void enter(View v) {
		v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
	}

	static AlertDialog latest() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static String title(AlertDialog d) {
		// Returns an empty string when no dialog exists, so until() can poll before the first
		// dialog appears without a NullPointerException.
		return d == null ? "" : String.valueOf(shadowOf(d).getTitle());
	}

	static String message(AlertDialog d) {
		return d == null ? "" : String.valueOf(shadowOf(d).getMessage());
	}

	/**
	 * A dialog button dismisses its dialog through a posted message. Idling the main looper runs
	 * it, so isShowing() is already false when the test checks.
	 */
	static void click(AlertDialog d, int button) {
		d.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	// 输入代码，等到最大数量显示
	static void lookUp(SH_TradeBuySell_SendOrder_Base order, String code) throws InterruptedException {
		order.stockCodeEdit.setText(code);
		// The maximum quantity comes from a second request after the lookup, so the test waits for
		// both.
		until(() -> order.stockValid && order.maxAmountText.length() > 0);
	}

	// 数量栏回车，确认后等委托结果
	static AlertDialog order(SH_TradeBuySell_SendOrder_Base order, String quantity) throws InterruptedException {
		order.quantityEdit.setText(quantity);
		// The count of shown dialogs is taken before Enter. Exactly one more afterwards shows that
		// the key down and key up did not each open a confirm.
		int shown = ShadowDialog.getShownDialogs().size();
		enter(order.quantityEdit);
		assertEquals(shown + 1, ShadowDialog.getShownDialogs().size()); // 一次回车只有一个确认框
		AlertDialog confirm = latest();
		assertEquals("委托确认", title(confirm));
		click(confirm, DialogInterface.BUTTON_POSITIVE);
		// Waits until the latest dialog is no longer the confirm and is showing, which means the
		// server's reply has arrived.
		until(() -> latest() != confirm && latest().isShowing());
		return latest();
	}

	@Test
	public void findsStockAndPricesItByDirection() throws Exception {
		SH_TradeBuySell_SendOrder_Base buy = screen.buyOrder, sell = screen.sellOrder;
		buy.stockCodeEdit.setText("600000");
		until(() -> buy.stockValid);
		assertEquals("浦发银行", buy.stockNameText.getText().toString());
		assertEquals(1, buy.stockMarket);
		// A buy fills in ask 1 (卖1 7.25) as the price.
		assertEquals("7.25", buy.priceEdit.getText().toString());
		assertTrue(buy.quoteView.getText().toString().contains("卖1  7.25  600"));
		// 回车补零；卖出取买一
		sell.stockCodeEdit.setText("2");
		// Enter pads the code 2 to six digits, 000002.
		enter(sell.stockCodeEdit);
		assertEquals("000002", sell.stockCodeEdit.getText().toString());
		until(() -> sell.stockValid);
		assertEquals("万科A", sell.stockNameText.getText().toString());
		assertEquals(2, sell.stockMarket);
		assertEquals("9.85", sell.priceEdit.getText().toString());
		// 没有买卖价时取现价
		buy.stockCodeEdit.setText("000001");
		until(() -> buy.stockValid);
		assertEquals("3050.12", buy.priceEdit.getText().toString());
		// For an unknown code the screen shows 代码不存在！ and clears the name, the price and
		// stockValid.
		buy.stockCodeEdit.setText("123456");
		until(() -> message(latest()).equals("代码不存在！"));
		assertFalse(buy.stockValid);
		assertEquals("", buy.stockNameText.getText().toString());
		assertEquals("", buy.priceEdit.getText().toString());
	}

	@Test
	public void maximumAmountComesFromFundsOrHoldings() throws Exception {
		lookUp(screen.buyOrder, "600000");
		// 100000 / (7.25 × 100) 取整手
		assertEquals("13700", screen.buyOrder.maxAmountText.getText().toString());
		// At price 8 a lot costs 8 × 100 = 800, and 100000 / 800 = 125 lots, which is 12500
		// shares.
		screen.buyOrder.priceEdit.setText("8");
		until(() -> screen.buyOrder.maxAmountText.getText().toString().equals("12500"));
		// 服务器不给最大数量的代码（指数）不留前一只的最大数量
		screen.buyOrder.stockCodeEdit.setText("000001");
		// For the index the server answers the maximum request with 无此证券, and the field must be
		// empty rather than keep 12500.
		until(() -> message(latest()).equals("无此证券"));
		assertEquals("", screen.buyOrder.maxAmountText.getText().toString());
		lookUp(screen.sellOrder, "600000");
		// For a sell, the maximum is the 5000 shares held.
		assertEquals("5000", screen.sellOrder.maxAmountText.getText().toString());
	}

	@Test
	public void buyOrderIsConfirmedSentAndItsReplyShown() throws Exception {
		SH_TradeBuySell_SendOrder_Base buy = screen.buyOrder;
		lookUp(buy, "600000");
		buy.priceEdit.setText("7.2345");
		// The price field keeps two decimals, so 7.2345 becomes 7.23.
		assertEquals("7.23", buy.priceEdit.getText().toString());
		// 取消只关闭确认框
		buy.quantityEdit.setText("1000");
		// Clicking the order button opens the same confirm that Enter opens.
		buy.findViewById(R.id.sh_order_button).performClick();
		AlertDialog confirm = latest();
		click(confirm, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(confirm.isShowing());
		// The order takes 1000 × 7.23 = 7230 from 100000, which leaves 92770 in the book.
		AlertDialog reply = order(buy, "1000");
		assertTrue(message(reply).startsWith("委托成功，委托编号："));
		OrderDesk.Book book = OrderDesk.book(TradeDesk.account("10001"));
		assertEquals(1, book.orders.size());
		assertEquals(0, new BigDecimal("92770").compareTo(book.funds));
		// Closing the reply with the negative button sends nothing more, so the book still holds
		// one order.
		click(reply, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(reply.isShowing());
		assertEquals(1, book.orders.size());
		// 资金不足（类型 4）：交易标签页转到银证转账
		QLMobile.isShMarket = true;
		TabActivity trade = Robolectric.buildActivity(TradeTabHost_Trade.class).setup().get();
		QLMobile.isShMarket = false;
		// 20000 × 7.23 = 144600 is more than the 92770 left, so the reply starts with 可用资金不足. Its
		// positive button switches the trade tab host to the bank tab.
		reply = order(buy, "20000");
		assertTrue(message(reply).startsWith("可用资金不足"));
		click(reply, DialogInterface.BUTTON_POSITIVE);
		assertEquals("bank", trade.getTabHost().getCurrentTabTag());
		// 选了深市的股东帐号下沪市的单：按选中的帐号发出，被服务器拒绝
		((Spinner) buy.findViewById(R.id.sh_order_account)).setSelection(2);
		until(() -> buy.selection.accountIndex == 1);
		reply = order(buy, "100");
		assertEquals("股东帐号错误", message(reply));
		assertEquals(1, book.orders.size());
	}

	@Test
	public void sellScreenSellsHoldings() throws Exception {
		// The container first shows the buy view, and the sell button puts the sell view in its
		// place.
		assertSame(screen.buyOrder, screen.container.getChildAt(0));
		screen.findViewById(R.id.sh_sell_button).performClick();
		SH_TradeBuySell_SendOrder_Base sell = (SH_TradeBuySell_SendOrder_Base) screen.container.getChildAt(0);
		assertSame(screen.sellOrder, sell);
		lookUp(sell, "600000");
		assertTrue(message(order(sell, "3000")).startsWith("委托成功"));
		// 可卖只剩 2000（类型 6）：交给宿主，开持仓
		AlertDialog reply = order(sell, "3000");
		assertEquals("可卖数量不足，可卖 2000 股", message(reply));
		click(reply, DialogInterface.BUTTON_POSITIVE);
		// The reply's positive button starts SH_TradeKeepActivity from the buy/sell screen.
		assertEquals(SH_TradeKeepActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}
}
