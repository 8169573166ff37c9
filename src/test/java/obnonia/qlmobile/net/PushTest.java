package obnonia.qlmobile.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.testutil.Loopback;
import obnonia.qlmobile.trade.ui.TradeListTestSupport;
import obnonia.qlmobile.ui.MailActivity;

// 推送：开机与闹铃启动 MailService，MailService 保持推送会话并应答应用的广播
@RunWith(RobolectricTestRunner.class)
public class PushTest {
	QLMobile app;

	@Before
	public void setUp() throws Exception {
		app = Loopback.app();
	}

	@After
	public void tearDown() {
		Loopback.close(app);
	}

	@Test
	public void bootAndAlarmStartMailServiceOnlyForSavedUserWhenNotRunning() {
		app.saveProfile("demo", "123456");
		// Stores the push address list where the receivers read it, so that the start intent
		// carries it as pushServerList.
		app.serverNetClient.saveAddressList(app, Arrays.asList("127.0.0.1:18801"), "pushAddress", "push");
		new BootBroadcastReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		// getNextStartedService takes the intent off Robolectric's queue, so each later call only
		// sees starts made after it.
		Intent boot = shadowOf(app).getNextStartedService();
		assertEquals("com.cn.qinglong.qlmobile.zhaoyin.hk.mailService", boot.getAction());
		assertEquals("demo", boot.getStringExtra("mUser"));
		assertEquals("123456", boot.getStringExtra("mPassWord"));
		assertEquals(Arrays.asList("127.0.0.1:18801"), boot.getStringArrayListExtra("pushServerList"));
		new AlarmReceiver().onReceive(app, new Intent());
		Intent alarm = shadowOf(app).getNextStartedService();
		assertEquals(MailService.class.getName(), alarm.getComponent().getClassName());
		assertEquals("123456", alarm.getStringExtra("mPassWord"));

		// 服务已在运行时不再启动
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(app.getPackageName(), MailService.class.getName());
		// ActivityManager now reports MailService as running, which makes AlarmReceiver skip the
		// start.
		shadowOf(app.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(running));
		new AlarmReceiver().onReceive(app, new Intent());
		assertNull(shadowOf(app).getNextStartedService());
		// The running list is emptied again, so the null result below comes from the missing user
		// and not from a running service.
		shadowOf(app.getSystemService(ActivityManager.class)).setServices(new ArrayList<ActivityManager.RunningServiceInfo>());

		// 没有保存的用户时什么也不启动
		app.saveProfile("", "");
		new BootBroadcastReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		new AlarmReceiver().onReceive(app, new Intent());
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void mailServiceLogsInAndAnswersTheAppsBroadcasts() throws Exception {
		Loopback.Inbox inbox = new Loopback.Inbox();
		// Messages the service sends to the app go to this inbox, where await picks them out.
		app.setMailHandler(inbox);
		Intent start = new Intent();
		start.putExtra("mUser", "demo");
		start.putExtra("mPassWord", "123456");
		start.putStringArrayListExtra("pushServerList", new ArrayList<>(Arrays.asList("127.0.0.1:18801")));
		ServiceController<MailService> service = Robolectric.buildService(MailService.class, start).create().startCommand(0, 1);
		assertEquals("邮件服务登录成功 demo", inbox.await(100, 9).obj);
		assertTrue(app.mailConnected);
		// After login an alarm has been scheduled with AlarmManager.
		assertNotNull(shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm());

		// 用户在登录之后打开消息页（MailActivity）：它自己请求邮件列表，每封一行
		ActivityController<MailActivity> tab = Robolectric.buildActivity(MailActivity.class).setup();
		MailActivity mail = tab.get();
		// The opened activity registers itself as app.mail_info.
		assertSame(mail, app.mail_info);
		TradeListTestSupport.until(() -> mail.getListAdapter().getCount() == 2);
		assertEquals("开盘提示 今日港股通正常交易", mail.getListAdapter().getItem(0));
		// Pausing and resuming must not send a second request: exactly one pushRequestMailList
		// broadcast is counted over the whole test so far.
		tab.pause().resume(); // 已请求过的消息页再次显示时不再请求
		assertEquals(1, shadowOf(app).getBroadcastIntents().stream().filter(i -> "qlmobile.pushRequestMailList".equals(i.getAction())).count());
		tab.destroy();

		// 换用户重新登录推送服务后，再打开的消息页列出该用户的邮件
		Intent changed = new Intent("obnonia.qlmobile.userChanged");
		changed.putExtra("mUser", "guest");
		changed.putExtra("mPassWord", "888888");
		app.sendBroadcast(changed);
		// A MailActivity opened after the user change lists one mail instead of two.
		MailActivity other = Robolectric.buildActivity(MailActivity.class).setup().get();
		TradeListTestSupport.until(() -> other.getListAdapter().getCount() == 1);
		assertEquals("系统公告 周末系统维护", other.getListAdapter().getItem(0));

		app.sendBroadcast(new Intent("numberServiceForcedStop"));
		// The broadcast is delivered on the main looper, so idling it lets the service handle the
		// broadcast and stop itself.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
	}
}
