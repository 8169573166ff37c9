package obnonia.qlmobile.trade.ui;

import static obnonia.qlmobile.trade.ui.TradeListTestSupport.latestMessage;
import static obnonia.qlmobile.trade.ui.TradeListTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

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
import obnonia.qlmobile.zhaoyin.hk.R;
import standin.TradeDesk;

// 个人资料：打开时读取，保存后刷新读回新值，重置清除姓名与证件号并恢复提示，关闭结束画面
@RunWith(RobolectricTestRunner.class)
public class TradePersonalInfoActivityTest {
	QLMobile app;

	@Before
	public void setUp() throws Exception {
		// Removing the stored info state makes the desk start again from its default profile, so
		// the expected name and ID hold in every run.
		TradeDesk.account("10001").state.remove("info");
		app = TradeListTestSupport.login();
	}

	@After
	public void tearDown() {
		app.tradeClient.close();
		Loopback.close(app);
	}

	@Test
	public void loadsSavesReloadsAndResets() throws Exception {
		TradePersonalInfoActivity a = Robolectric.buildActivity(TradePersonalInfoActivity.class).setup().get();
		// The fields fill asynchronously; a non-empty name means the load reply has been applied.
		until(() -> a.nameEdit.length() > 0);
		assertEquals("张三", a.nameEdit.getText().toString());
		assertEquals("110101199001010011", a.idEdit.getText().toString());
		assertEquals("100033", a.zipEdit.getText().toString());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		a.phoneEdit.setText("13900000009");
		a.findViewById(R.id.personal_save).performClick();
		until(() -> latestMessage().equals("个人资料已保存"));
		// The phone field is cleared before refreshing, so the refreshed value can only come from
		// the desk, which proves the save reached it.
		a.phoneEdit.setText("");
		a.findViewById(R.id.personal_refresh).performClick();
		until(() -> a.phoneEdit.length() > 0);
		assertEquals("13900000009", a.phoneEdit.getText().toString());

		a.findViewById(R.id.personal_reset).performClick();
		until(() -> latestMessage().equals("姓名与证件号码已重置"));
		// The fields are cleared only after the alert's OK is pressed; the phone stays as it was
		// because reset touches only name and ID.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", a.nameEdit.getText().toString());
		assertEquals("", a.idEdit.getText().toString());
		assertEquals("请输入姓名", a.nameEdit.getHint().toString());
		assertEquals("13900000009", a.phoneEdit.getText().toString());

		a.findViewById(R.id.personal_close).performClick();
		assertTrue(a.isFinishing());
	}
}
