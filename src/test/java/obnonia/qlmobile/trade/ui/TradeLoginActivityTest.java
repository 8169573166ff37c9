package obnonia.qlmobile.trade.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.common.RecentAccount;
import obnonia.qlmobile.net.ByteUtil;
import obnonia.qlmobile.testutil.Loopback;
import obnonia.qlmobile.ui.MainTabHost;
import obnonia.qlmobile.zhaoyin.hk.R;
import standin.TradeDesk;

// 交易登录屏幕对替身交易服务器的各项工作
@RunWith(RobolectricTestRunner.class)
public class TradeLoginActivityTest {
	/**
	 * The profile file that holds the remember and protect choices and the remembered account; it
	 * is read back as raw ints.
	 */
	static final File PROFILE = new File("/data/data/obnonia.qlmobile.zhaoyin.hk/trade_profile.txt");
	QLMobile app;
	MainTabHost host;

	@Before
	public void setUp() throws Exception {
		app = Loopback.app();
		// Deleting the profile means open() finds no remembered account or choices left by an
		// earlier test.
		PROFILE.delete();
		// These flags are static, so without resetting them one test's checkbox clicks would carry
		// over into the next test.
		TradeLoginActivity.remindChecked = true;
		TradeLoginActivity.protectChecked = false;
		QLMobile.directLogin = false;
		// Account 10002 needs a verification code; giving it five tries and marking it unverified
		// makes verificationCodeIsCheckedByTheServer start from the same state every run.
		TradeDesk.account("10002").codeTimes = 5;
		TradeDesk.account("10002").verified = false;
		host = Robolectric.buildActivity(MainTabHost.class).setup().get();
	}

	@After
	public void tearDown() {
		app.tradeClient.close();
	}

	// 宿主的部分：屏幕在标签页中，父屏幕是 MainTabHost；下拉框报告当前选中项
	private TradeLoginActivity open() {
		TradeLoginActivity a = Robolectric.buildActivity(TradeLoginActivity.class).setup().get();
		// The screen switches tabs through its parent, so the tab-change assertions only work
		// after it is attached to host.
		shadowOf(a).setParent(host);
		for (Spinner sp : new Spinner[] { a.accountSpinner, a.accountTypeSpinner })
			sp.getOnItemSelectedListener().onItemSelected(sp, null, sp.getSelectedItemPosition(), 0);
		return a;
	}

	/**
	 * Uses only idle(), which runs tasks that are already due; the 20 ms sleep gives the network
	 * threads time to post replies. It fails through assertTrue once 15 s have passed.
	 */
	private static void until(BooleanSupplier ok) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 15000; !ok.getAsBoolean(); Thread.sleep(20)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static AlertDialog alert(String title) throws InterruptedException {
		// Waits for a showing alert whose title matches. contentEquals is used because getTitle
		// returns a CharSequence.
		until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& title.contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String message() {
		// Does not wait, so it is only called right after an action that shows the alert
		// synchronously, such as the empty-field checks.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static void logIn(TradeLoginActivity a, String user, String password) {
		((EditText) a.findViewById(R.id.edit_user)).setText(user);
		((EditText) a.findViewById(R.id.edit_password)).setText(password);
		a.findViewById(R.id.button_login).performClick();
	}

	@Test
	public void opensWithCaptionsAndSpinnersFromLoginConfig() {
		TradeLoginActivity a = open();
		assertEquals("账户属性", ((TextView) a.findViewById(R.id.caption_att)).getText().toString());
		assertEquals("请输入资金账号", ((EditText) a.findViewById(R.id.edit_user)).getHint().toString());
		assertEquals(2, ((Spinner) a.findViewById(R.id.spinner_1)).getAdapter().getCount());
		assertEquals("客户号", ((Spinner) a.findViewById(R.id.spinner_2)).getAdapter().getItem(1));
		// 券商 103 有地区选择，配置了开户按钮的文字
		assertEquals(View.VISIBLE, a.findViewById(R.id.layout_0).getVisibility());
		assertEquals("我要开户", ((TextView) a.findViewById(R.id.button_openaccount)).getText().toString());
	}

	@Test
	public void rememberAndProtectChoicesAndAccountOutliveTheScreen() throws Exception {
		TradeLoginActivity a = open();
		logIn(a, "10001", "");
		assertEquals("请输入密码！", message());
		a.findViewById(R.id.button_protect).performClick();
		assertTrue(a.userEdit.getTransformationMethod() instanceof PasswordTransformationMethod);
		byte[] b = Files.readAllBytes(PROFILE.toPath());
		// With remember on from setUp and protect just clicked, the test expects 1 in the ints at
		// byte offsets 0 and 4 of the profile.
		assertEquals(1, ByteUtil.readInt(b, 0));
		assertEquals(1, ByteUtil.readInt(b, 4));

		TradeLoginActivity.protectChecked = false;
		a = open();
		// Reopening restores protectChecked from the file even though it was cleared in memory,
		// and the remembered account is filled in while the password is not.
		assertTrue(TradeLoginActivity.protectChecked);
		assertEquals("10001", a.userEdit.getText().toString());
		assertEquals("", a.passwordEdit.getText().toString());

		a.findViewById(R.id.rem_user).performClick();
		TradeLoginActivity.remindChecked = true;
		a = open();
		// Clicking rem_user turns remembering off; the reopened screen reads false from the file
		// and leaves the account field empty.
		assertFalse(TradeLoginActivity.remindChecked);
		assertEquals("", a.userEdit.getText().toString());
	}

	@Test
	public void recentAccountsKeepTenWithoutDuplicatesAndFillTheForm() throws Exception {
		TradeLoginActivity a = open();
		app.accountAttribute = (obnonia.qlmobile.trade.core.AccountAttribute) app.accountAttributes.get(1);
		// Saves 11 accounts, a0 to a10, with the credit attribute taken from index 1.
		for (int i = 0; i <= 10; i++) {
			a.user = "a" + i;
			a.saveRecentAccount();
		}
		// user is still a10, so this save repeats the newest entry, and the count must stay at 10.
		// Trace: a0 is pushed out, newest-first order gives a10 at 0 and a1 at 9.
		a.saveRecentAccount();
		assertEquals(10, a.loadRecentAccounts());
		assertEquals("a10", ((RecentAccount) a.recentAccounts.get(0)).account);
		assertEquals("a1", ((RecentAccount) a.recentAccounts.get(9)).account);

		app.accountAttribute = (obnonia.qlmobile.trade.core.AccountAttribute) app.accountAttributes.get(0);
		a.findViewById(R.id.btn_recent_account).performClick();
		AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(10, shadowOf(list).getItems().length);
		// Item 2 in newest-first order is a8. Choosing it switches the attribute back to the saved
		// one (value 5) and moves the spinner to position 1, even though index 0 was selected just
		// before the click.
		shadowOf(list).clickOnItem(2);
		assertEquals("a8", a.userEdit.getText().toString());
		assertEquals(5, app.accountAttribute.value);
		assertEquals(1, a.accountSpinner.getSelectedItemPosition());
	}

	@Test
	public void logInRefusesEmptyFieldsShowsServerTextAndSucceeds() throws Exception {
		TradeLoginActivity a = open();
		logIn(a, "", "111111");
		assertEquals("请输入账号！", message());
		logIn(a, "10001", "bad");
		// A wrong password comes back from the server as the OTP error dialog, and its text is the
		// server's.
		until(() -> a.otpErrorDialog != null && a.otpErrorDialog.isShowing());
		assertEquals("交易密码错误", shadowOf(a.otpErrorDialog).getMessage().toString());
		// 最近帐号里已有 100011：10001 只是它的前缀，登录后照样记入
		a.getSharedPreferences("recent_account", 0).edit().putString("accounts", "100011-0-1-0").commit();
		logIn(a, "10001", "111111");
		alert("风险披露说明");
		byte[] saved = Files.readAllBytes(PROFILE.toPath()); // 记住帐号：只存帐号，不存交易密码
		assertTrue(ByteUtil.readInt(saved, 8) > 0);
		assertEquals(0, ByteUtil.readInt(saved, 12));
		assertEquals("A100000001", app.accountInfo.getShareholderAccount(1));
		assertEquals(2, app.accountInfo.transferAccounts.size());
		a.findViewById(R.id.btn_recent_account).performClick();
		// After the 10001 login the first recent entry is 10001, so the stored 100011 was not
		// treated as a duplicate.
		assertEquals("10001", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[0]);
	}

	@Test
	public void verificationCodeIsCheckedByTheServer() throws Exception {
		TradeLoginActivity a = open();
		logIn(a, "10002", "222222");
		until(() -> a.sendWayDialog != null && a.sendWayDialog.isShowing());
		EditText code = (EditText) a.sendWayDialog.findViewById(R.id.fa_verification_code_et);
		// The code is cleared so the following wait can only pass once the desk has issued a new
		// six-character code for this request.
		TradeDesk.account("10002").code = "";
		a.sendWayDialog.findViewById(R.id.fa_send_btn).performClick();
		until(() -> TradeDesk.account("10002").code.length() == 6);
		shadowOf(Looper.getMainLooper()).idle();
		// After a code is sent, the send button stays disabled; the extra idle lets the screen
		// apply that before the check.
		assertFalse(a.sendWayDialog.findViewById(R.id.fa_send_btn).isEnabled());

		code.setText("x");
		a.sendWayDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		until(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& a.getString(R.string.fa_otp_verify_fail).equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		// A rejected code keeps the dialog open for another try and enables sending again.
		assertTrue(a.sendWayDialog.isShowing());
		assertTrue(a.sendWayDialog.findViewById(R.id.fa_send_btn).isEnabled());

		code.setText(TradeDesk.account("10002").code);
		a.sendWayDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		alert("风险披露说明");
		// The correct code moves the flow on to the risk dialog and dismisses the code dialog.
		assertFalse(a.sendWayDialog.isShowing());
	}

	@Test
	public void acceptingTheRiskEntersTradeThenLoginsGoDirect() throws Exception {
		TradeLoginActivity a = open();
		logIn(a, "10001", "111111");
		alert("风险披露说明").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		until(() -> "trade".equals(host.getTabHost().getCurrentTabTag()));
		// Accepting the risk switches host to the trade tab and marks the session as logged in.
		assertEquals(1, app.sessionState.status);

		// 信用帐户（属性 5）进入融资融券，不再显示风险提示
		a = open();
		// Position 1 of the account spinner is the credit attribute; the listener is called
		// directly so the screen uses it for the next login.
		a.accountSpinner.getOnItemSelectedListener().onItemSelected(a.accountSpinner, null, 1, 1);
		logIn(a, "50001", "555555");
		until(() -> "trade_rzrq".equals(host.getTabHost().getCurrentTabTag()));

		// 服务器要求设置时先显示其提示，确定后打开交易设置
		a = open();
		a.accountSpinner.getOnItemSelectedListener().onItemSelected(a.accountSpinner, null, 0, 0);
		logIn(a, "10003", "333333");
		alert("提示");
		assertEquals("请先设置委托密码确认方式", message());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(TradeSettingPreference.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// The setup prompt path still switched host back to the trade tab from trade_rzrq before
		// starting the settings screen.
		assertEquals("trade", host.getTabHost().getCurrentTabTag());
	}

	@Test
	public void hkRightsDialogRemembersChoiceAndBackAsksToExit() throws Exception {
		TradeLoginActivity a = open();
		assertEquals("游客", ((TextView) a.findViewById(R.id.trade_login_status_name)).getText().toString());
		Dialog rights = ShadowDialog.getLatestDialog();
		assertTrue(rights.isShowing());
		((CheckBox) rights.findViewById(R.id.trade_login_dialog_checkbox)).setChecked(true);
		rights.findViewById(R.id.trade_login_dialog_commit).performClick();
		assertFalse(rights.isShowing());
		assertTrue(a.getSharedPreferences("trade_login_dialog", 0).getBoolean("isRemind", false));

		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(a.getString(R.string.prompt_exit), shadowOf(exit).getTitle().toString());
		exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Confirming exit finishes host, not only this screen.
		assertTrue(host.isFinishing());

		// 连不上交易服务器时显示断线提示
		app.tradeAddrs[0] = "127.0.0.1:1";
		app.tradeAddrCount = 1;
		logIn(a, "10001", "111111");
		alert(a.getString(R.string.trade_disconnect_title));
	}
}
