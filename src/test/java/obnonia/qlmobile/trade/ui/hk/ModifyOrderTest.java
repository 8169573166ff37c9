/*
 * Covers the HK modify list of SGT_TradeBuySellActivity. 25 orders make the first page of 20 too
 * short, and the scroll-idle callback loads the rest with a page size of 50. Tapping a
 * non-modifiable order only shows a prompt. Tapping a modifiable one puts the sell panel into
 * modify mode with the order's values, and the changed amount is sent as a modify.
 */
package obnonia.qlmobile.trade.ui.hk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// 改单：委托列表滑到底再取 50 笔；不可改的委托只提示，可改的让交易面板进入改单模式并改单
@RunWith(RobolectricTestRunner.class)
public class ModifyOrderTest extends HkTestBase {

	@Test
	public void pagesByFiftyRefusesFlaggedRowsAndModifiesOthers() throws Exception {
		// Placed first, so it shows up as row 0 in the list below.
		place("600036", "33.00", 100, 1, 1); // 委托类型 1：不可改单
		for (int i = 0; i < 23; i++)
			place("600000", "7.20", 100, 1, 0);
		place("600036", "33.00", 2000, 2, 0);
		SGT_TradeBuySell_ModifyOrder list = open(SGT_TradeBuySellActivity.class).changeOrder;
		screen.pageSelector.setSelectedButtonByIndex(2);
		until(() -> list.rowList.size() == 20);
		assertEquals(25, list.totalCount);
		// Calling the listener directly with state 0 (idle) stands in for the user finishing a
		// scroll.
		shadowOf(list.listView).getOnScrollListener().onScrollStateChanged(list.listView, 0);
		assertEquals(50, list.pageSize);
		until(() -> list.rowList.size() == 25 && !list.loading);

		// Row 0 is the type-1 order, so the panel stays out of modify mode.
		list.listView.performItemClick(null, 0, 0);
		assertEquals("该委托记录不允许改单！", message(latest()));
		SGT_TradeBuySell_SellOrder panel = screen.tradePanel;
		assertFalse(panel.modifyMode);

		// Row 24 is the last order, a direction-2 order for 2000 shares. It moves the screen to
		// the sell page with the sell market selected, trade type 2 and amount 2000.
		list.listView.performItemClick(null, 24, 24);
		assertTrue(panel.modifyMode);
		assertEquals(SGT_TradeBuySellActivity.PAGE_SELL, screen.currentPage);
		assertEquals(screen.pageConfig.sellMarketIndex, panel.marketSelector.selectedIndex);
		assertEquals(2, panel.tradeType);
		until(() -> panel.maxAmountText.length() > 0);
		assertEquals("2000", panel.amountEdit.getText().toString());
		panel.amountEdit.setText("1000");
		panel.sendButton.performClick();
		until(() -> title(latest()).equals("改单成功"));
	}
}
