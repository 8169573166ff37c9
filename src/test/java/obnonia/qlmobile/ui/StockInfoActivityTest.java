package obnonia.qlmobile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.model.MyStockItem;
import obnonia.qlmobile.testutil.Loopback;
import obnonia.qlmobile.tools.ScrollLayout;
import obnonia.qlmobile.view.Ctrl_CheckBox_IOS;
import obnonia.qlmobile.zhaoyin.hk.R;

// 个股行情屏幕对替身服务器：明细分页（股票与指数）、港股经纪页、开关框图案
@RunWith(RobolectricTestRunner.class)
public class StockInfoActivityTest {
	QLMobile app;

	@Before
	public void setUp() throws Exception {
		app = Loopback.app();
	}

	@After
	public void tearDown() {
		Loopback.close(app);
	}

	// 在自选股列表（主界面的第一页）点该股，打开它启动的个股行情
	private StockInfoActivity open(String code, int market) {
		MyStockItem item = new MyStockItem();
		item.code = code;
		item.market = (byte) market;
		// The stock is added without uploading, so only the local watch list changes.
		app.addMyStockItemNoUpload(item);
		MyStockList list = Robolectric.buildActivity(MyStockList.class).setup().get();
		int pos = 0;
		// The row position is found by code rather than assumed, so the click hits the stock just
		// added.
		while (!app.getMyStock(pos).code.equals(code))
			pos++;
		list.getListView().performItemClick(null, pos, pos);
		Intent started = shadowOf(list).getNextStartedActivity();
		assertEquals(StockInfoActivity.class.getName(), started.getComponent().getClassName());
		// Building from the started intent gives the screen the same extras the list passed.
		return Robolectric.buildActivity(StockInfoActivity.class, started).setup().get();
	}

	private static void await(BooleanSupplier done) throws InterruptedException {
		// The condition is checked before each round. Each round idles the main looper so answers
		// posted from the network thread get handled, then sleeps 20 ms, and it gives up after
		// 15000 ms.
		for (long end = System.currentTimeMillis() + 15000; !done.getAsBoolean(); Thread.sleep(20)) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * Each id is looked up inside the previous result. For example, text(buy, layout_table_1,
	 * btn_1_3) finds the table inside buy, then the cell inside that table.
	 */
	private static String text(View root, int... ids) {
		for (int id : ids)
			root = root.findViewById(id);
		return ((TextView) root).getText().toString();
	}

	private static int art(ImageView v) {
		// getCreatedFromResId gives the resource id the drawable was loaded from, so it can be
		// compared with R.drawable values.
		return shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void stockShowsDetailFivePricesAndTicksOnThreePagesIndexOnlyDetail() throws Exception {
		StockInfoActivity a = open("600000", 1);
		ListView detail = a.findViewById(R.id.listview);
		await(() -> detail.getAdapter().getCount() > 0);
		assertEquals("浦发银行 600000", text(a.txt_Title));
		// The stock's detail list has 12 rows, the first holding 7.92. The index shows 11.
		assertEquals(12, detail.getAdapter().getCount());
		assertEquals("7.92", ((Map) detail.getAdapter().getItem(0)).get("val"));
		assertEquals("7.25", text(a.findViewById(R.id.maic1_price)));
		assertEquals("7.24", text(a.findViewById(R.id.maij1_price)));
		ViewGroup ticks = a.findViewById(R.id.layout_zhubidetail);
		assertEquals(3, ticks.getChildCount());
		assertEquals("09:30", text(((ViewGroup) ticks.getChildAt(0)).getChildAt(0)));
		((ScrollLayout) a.findViewById(R.id.scrollLayout)).scrollToPage(2);
		assertEquals(R.drawable.on, art(a.findViewById(R.id.page2)));
		assertEquals(R.drawable.off, art(a.findViewById(R.id.page0)));

		StockInfoActivity index = open("000001", 1);
		ListView indexDetail = index.findViewById(R.id.listview);
		await(() -> indexDetail.getAdapter().getCount() > 0);
		assertEquals(11, indexDetail.getAdapter().getCount());
		// For an index the five-price panel and page indicator are hidden. Scrolling to page 2
		// leaves indicator page0 on, so the index has only the detail page.
		assertEquals(View.GONE, index.findViewById(R.id.fiveprice_panel).getVisibility());
		assertEquals(View.GONE, index.findViewById(R.id.pagecontrol).getVisibility());
		((ScrollLayout) index.findViewById(R.id.scrollLayout)).scrollToPage(2);
		assertEquals(R.drawable.on, art(index.findViewById(R.id.page0)));
	}

	@Test
	public void hkStockShowsTenLevelsBrokersAndLooksUpABroker() throws Exception {
		Robolectric.buildActivity(MainTabHost.class).setup(); // 主界面：经纪表格的进度框显示在其上
		// Market 3 opens 00700 as an HK stock.
		StockInfoActivity a = open("00700", 3);
		// brokerView is set once the broker data has arrived.
		await(() -> a.brokerView != null);
		assertEquals(View.GONE, a.rightPanel.getVisibility());
		ViewGroup board = a.findViewById(R.id.layout_priceboard);
		// Child 9 of the price board is its tenth row, which covers the ten levels. Columns 0 and
		// 2 hold the two prices.
		assertEquals("378.400", text(((ViewGroup) board.getChildAt(9)).getChildAt(0)));
		assertEquals("382.200", text(((ViewGroup) board.getChildAt(9)).getChildAt(2)));
		View buy = a.findViewById(R.id.scrolllayout_buy);
		assertEquals("-1S", text(buy, R.id.layout_table_1, R.id.btn_1_3));
		assertEquals("+2S", text(a.findViewById(R.id.scrolllayout_sell), R.id.layout_table_1, R.id.btn_1_3));

		View cell = buy.findViewById(R.id.layout_table_1).findViewById(R.id.btn_1_1);
		assertEquals("1234", text(cell));
		// The cell reacts to ACTION_UP alone, without a preceding down event.
		cell.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		await(() -> shadowOf(app).getLatestPopupWindow() != null);
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		ViewGroup names = (ViewGroup) popup.getContentView();
		assertEquals("高盛", text(names.getChildAt(0)));
		// The popup shows the broker's short name, then its full name.
		assertEquals("高盛(亚洲)证券有限公司", text(names.getChildAt(1)));
		assertSame(a.handler, app.getMainHandler());
		// 用户按返回取消进度框后，下一次查经纪照样显示进度框
		cell.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		Dialog cancelled = ShadowDialog.getLatestDialog();
		cancelled.cancel();
		// Waiting for a new popup lets the cancelled lookup finish before the next click, so the
		// requests do not overlap.
		await(() -> shadowOf(app).getLatestPopupWindow() != popup);
		cell.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		// A new progress dialog, not the cancelled one, is shown for the third lookup.
		assertNotSame(cancelled, ShadowDialog.getLatestDialog());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void checkBoxArtFollowsItsState() {
		View dialog = LayoutInflater.from(app).inflate(R.layout.trade_login_msg_dlg, null);
		CheckBox box = dialog.findViewById(R.id.checkbox);
		// The box's background follows its checked state, both for a click and for setChecked.
		assertEquals(R.drawable.btn_notreceive, shadowOf(box.getBackground()).getCreatedFromResId());
		box.performClick();
		assertEquals(R.drawable.btn_receive, shadowOf(box.getBackground()).getCreatedFromResId());
		box.setChecked(false);
		assertEquals(R.drawable.btn_notreceive, shadowOf(box.getBackground()).getCreatedFromResId());
		// 布局中声明为选中的框一开始就显示选中的图
		CheckBox checked = new Ctrl_CheckBox_IOS(app, Robolectric.buildAttributeSet().addAttribute(android.R.attr.checked, "true").build());
		assertEquals(R.drawable.btn_receive, shadowOf(checked.getBackground()).getCreatedFromResId());
	}
}
