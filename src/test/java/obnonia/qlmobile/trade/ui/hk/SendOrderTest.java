/*
 * Exercises the HK order panel. A code entry ends with the IME done action, which triggers a
 * lookup of name, market, currency, price and maximum amount alongside funds and tradable pairs,
 * and an order can then be sent. When the trade server does not know a code the panel asks the
 * quote server instead. Server refusals, unknown codes and the timeout, disconnect and
 * expired-login messages each end in an alert.
 */
package obnonia.qlmobile.trade.ui.hk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Message;
import android.view.inputmethod.EditorInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import obnonia.qlmobile.zhaoyin.hk.R;

// 下单画面：查证券、资金、最大数量、可交易证券、下单，以及查不到时改问行情服务器与各种错误
@RunWith(RobolectricTestRunner.class)
public class SendOrderTest extends HkTestBase {

	void lookUp(SGT_TradeBuySell_SendOrder_Base panel, String code) {
		panel.stockCodeEdit.setText(code);
		// Firing the done action is what starts the lookup; setting the text alone does not.
		panel.stockCodeEdit.onEditorAction(EditorInfo.IME_ACTION_DONE);
	}

	@Test
	public void looksUpShowsFundsMaxAndPairsThenSendsOrder() throws Exception {
		SGT_TradeBuySell_SendOrder_Base panel = open(SGT_TradeBuySellActivity.class).orderPanel;
		until(() -> panel.pairsLoaded && panel.availableText.length() > 0);
		assertEquals("500000.00", panel.availableText.getText().toString());
		assertEquals(3, panel.pairList.getAdapter().getCount());
		lookUp(panel, "600036");
		until(() -> panel.maxAmountText.length() > 0);
		assertEquals("招商银行", panel.stockNameText.getText().toString());
		assertEquals("沪股通", panel.marketText.getText().toString());
		assertEquals("人民币", panel.currencyText.getText().toString());
		assertEquals("33.10", panel.priceEdit.getText().toString());
		assertEquals("100", panel.amountEdit.getText().toString());
		// 500000 / (33.10 × 100) 取整手
		assertEquals("15100", panel.maxAmountText.getText().toString());
		panel.amountEdit.setText("200");
		panel.sendButton.performClick();
		until(() -> latest() != null && title(latest()).equals("委托成功"));
		assertTrue(message(latest()).matches("委托编号：\n\\d+"));
		assertEquals("", panel.stockCodeEdit.getText().toString());
		assertEquals("", panel.amountEdit.getText().toString());
	}

	@Test
	public void fallsBackToQuoteServerAndShowsErrors() throws Exception {
		SGT_TradeBuySell_SendOrder_Base panel = open(SGT_TradeBuySellActivity.class).orderPanel;
		// 交易服务器不认港股代码（201），行情服务器查到
		lookUp(panel, "00700");
		until(() -> panel.stockNameText.length() > 0);
		assertEquals("腾讯控股", panel.stockNameText.getText().toString());
		assertEquals("100", panel.lotSizeText.getText().toString());
		// 130 is the market type the panel keeps for a code found through the quote server.
		assertEquals(130, panel.marketType);
		// 两处都查不到：提示无此证券并清空各栏
		lookUp(panel, "99999");
		until(() -> latest() != null && message(latest()).equals("无此证券"));
		assertEquals("", panel.stockCodeEdit.getText().toString());
		assertEquals("", panel.stockNameText.getText().toString());
		assertEquals("", panel.lotSizeText.getText().toString());
		// 服务器拒绝的委托显示其提示
		lookUp(panel, "600000");
		until(() -> panel.maxAmountText.length() > 0);
		panel.amountEdit.setText("150");
		panel.sendButton.performClick();
		// An amount of 150 is not a whole number of lots for this code, so the desk refuses it and
		// its text is shown.
		until(() -> message(latest()).startsWith("委托数量须为每手"));
		// 超时、断线与登录过期
		int[] texts = { R.string.trade_timeout_msg, R.string.trade_disconnect_msg, R.string.hk_login_expired };
		// Messages 202 to 204 map to texts[what - 202]: timeout, disconnect and expired login.
		// handleMessage runs synchronously, so latest() is already the new alert.
		for (int what = 202; what <= 204; what++) {
			panel.msgHandler.handleMessage(Message.obtain(panel.msgHandler, what));
			assertEquals(screen.getString(texts[what - 202]), message(latest()));
		}
	}
}
