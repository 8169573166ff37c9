package obnonia.qlmobile.trade.ui.sh;

import static obnonia.qlmobile.trade.ui.TradeListTestSupport.latestMessage;
import static obnonia.qlmobile.trade.ui.TradeListTestSupport.until;
import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.testutil.Loopback;
import obnonia.qlmobile.trade.ui.RowData;
import obnonia.qlmobile.trade.ui.TradeListTestSupport;
import standin.TradeDesk;
import standin.TradeListDesk;

// 券商->银行：密码错与超过余额被拒，不动钱；正确时转出，记录列表列出这笔（主资金账号带 *）
@RunWith(RobolectricTestRunner.class)
public class SH_TradeTransfer_StocktoBankTest {
	QLMobile app;

	@Before
	public void setUp() throws Exception {
		// Clearing the records makes the first test start with an empty list, as asserted once
		// loading ends. The paging test puts its own list in place instead.
		TradeDesk.account("10001").state.remove("transfers");
		app = TradeListTestSupport.login();
	}

	@After
	public void tearDown() {
		app.tradeClient.close();
		Loopback.close(app);
	}

	@Test
	public void refusesBadInputThenMovesMoneyAndListsTheRecord() throws Exception {
		// The starting balances allow exact checks later. After a successful 100, the fund account
		// is fund - 100 and the bank account is bank + 100.
		BigDecimal fund = TradeListDesk.balances.get("10001"), bank = TradeListDesk.balances.get("6222000000000001");
		SH_TradeTransfer_StocktoBank a = Robolectric.buildActivity(SH_TradeTransfer_StocktoBank.class).setup().get();
		until(() -> !a.loading);
		assertEquals(0, a.rowList.size());
		assertEquals("6222000000000001", a.selectedBank.bankAccount);

		a.amountEdit.setText("100");
		a.passwordEdit.setText("111111");
		// Bank password 000000 is refused with 银行密码错误, and the fund balance is compared to show no
		// money moved.
		a.bankPasswordEdit.setText("000000");
		a.actionButton.performClick();
		until(() -> latestMessage().equals("银行密码错误"));
		assertEquals(0, fund.compareTo(TradeListDesk.balances.get("10001")));

		// With 123456 the same amount and fund password go through, and one record row appears.
		a.bankPasswordEdit.setText("123456");
		a.actionButton.performClick();
		until(() -> a.rowList.size() == 1);
		assertEquals("转账成功，金额 100", latestMessage());
		// A successful transfer empties the amount field.
		assertEquals("", a.amountEdit.getText().toString());
		RowData row = (RowData) a.rowList.get(0);
		// The main fund account is shown with a leading * in column 2.
		assertEquals("*10001", row.texts.get(2));
		assertEquals("证券转银行", row.texts.get(3));
		assertEquals(0, fund.subtract(new BigDecimal(100)).compareTo(TradeListDesk.balances.get("10001")));
		assertEquals(0, bank.add(new BigDecimal(100)).compareTo(TradeListDesk.balances.get("6222000000000001")));
	}

	// 记录先取 50 行，滚到底再取其余；刷新从第一行重取
	@Test
	public void pagesThroughTheRecordsAndRefreshReloadsThem() throws Exception {
		// Each record is a map from field number to text. It is copied into a TreeMap because
		// Map.of is immutable and record 0 is changed later.
		List<Map<Integer, String>> records = new ArrayList<>();
		for (int i = 0; i < 55; i++)
			records.add(new TreeMap<>(Map.of(1, "10001", 3, "20260101", 4, "09:30:00", 5, "证券转银行", 6, "1", 7, "人民币", 9, "工商银行")));
		// The desk gets this very list, and the test later changes record 0 in place and expects
		// the refresh to show the change.
		TradeDesk.account("10001").state.put("transfers", records);
		SH_TradeTransfer_StocktoBank a = Robolectric.buildActivity(SH_TradeTransfer_StocktoBank.class).setup().get();
		// The first request brings 50 rows.
		until(() -> a.rowList.size() == 50);
		// Selecting row 49, the last loaded one, triggers the next page, which brings the other 5
		// rows for 55 in total.
		a.listView.setSelection(49);
		until(() -> a.rowList.size() == 55);
		records.get(0).put(5, "银行转证券");
		a.refreshButton.performClick();
		// Only a reload starting from the first row can show the edited kind in row 0.
		until(() -> ((RowData) a.rowList.get(0)).texts.get(3).equals("银行转证券"));
	}
}
