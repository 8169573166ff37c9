/*
 * Checks where the sell sub-page's back button returns to, depending on where it was opened.
 * Opening from holdings returns to page 11. Opening from the modify list returns to page 3 and
 * loads that list again.
 */
package obnonia.qlmobile.trade.ui.hk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// 卖出子页的返回键：从持仓打开的回持仓页（11），从改单列表打开的回第 3 页并重取列表
@RunWith(RobolectricTestRunner.class)
public class SellOrderTest extends HkTestBase {

	@Test
	public void backReturnsToHoldingsOrReloadsChangeList() throws Exception {
		SGT_TradeBuySellActivity s = open(SGT_TradeBuySellActivity.class);
		SGT_TradeBuySell_SellOrder panel = s.tradePanel;
		s.pageSelector.setSelectedButtonByIndex(3);
		until(() -> s.holdings.rowList.size() == 2);
		s.holdings.listView.performItemClick(null, 0, 0);
		assertEquals(SGT_TradeBuySellActivity.PAGE_SELL, s.currentPage);
		// Both flags are set when the sell page opens from a holding; back must clear subPageOpen.
		assertTrue(panel.sellFromStock && app.subPageOpen);
		assertEquals("2000", panel.amountEdit.getText().toString());
		until(() -> panel.maxAmountText.length() > 0);
		s.findViewById(obnonia.qlmobile.zhaoyin.hk.R.id.hk_back).performClick();
		assertEquals(11, s.currentPage);
		assertFalse(app.subPageOpen);

		place("600036", "33.00", 100, 1, 0);
		s.pageSelector.setSelectedButtonByIndex(2);
		until(() -> s.changeOrder.rowList.size() == 1);
		s.changeOrder.listView.performItemClick(null, 0, 0);
		assertEquals(SGT_TradeBuySellActivity.PAGE_SELL, s.currentPage);
		// Placed while the sell page is open, so the list can only show it if back loads it again.
		place("600000", "7.20", 100, 1, 0);
		s.findViewById(obnonia.qlmobile.zhaoyin.hk.R.id.hk_back).performClick();
		assertEquals(3, s.currentPage);
		assertFalse(app.subPageOpen);
		// Two rows show the list was reloaded after returning, not just shown again.
		until(() -> s.changeOrder.rowList.size() == 2);
	}
}
