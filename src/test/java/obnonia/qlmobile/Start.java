package obnonia.qlmobile;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.net.MailService;
import obnonia.qlmobile.ui.MainTabHost;
import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

// The start example (README): does the host's part under Robolectric and prints the screen's visible texts.
// mvn -q test -Dtest=Start [-Duser=<quote user> -Dpassword=<password>] [-Dscreen=<activity class>]; not part of the test run.
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		StandInServer.start();
		// The profile file lives in this data directory on the host file system, so the directory
		// must exist before saveProfile writes there.
		new File("/data/data/obnonia.qlmobile.zhaoyin.hk/").mkdirs();
		QLMobile app = (QLMobile) RuntimeEnvironment.getApplication();
		String user = System.getProperty("user", "");
		if (user.length() > 0)
			app.saveProfile(user, System.getProperty("password", "")); // 如同登录过：启动器以该用户登录
		else
			new File("/data/data/obnonia.qlmobile.zhaoyin.hk/", "profile.txt").delete(); // 新装的应用：以游客启动
		// setup() drives the host through create, start and resume, which starts the login that
		// the next loop waits for.
		Activity host = Robolectric.buildActivity(MainTabHost.class).setup().get();
		// 等登录应答（成功时权限已到，被拒时以游客继续）
		for (long end = System.currentTimeMillis() + 10000; user.length() > 0 && !app.rightsChecked && app.userId.length() > 0
				&& System.currentTimeMillis() < end; Thread.sleep(20))
			shadowOf(Looper.getMainLooper()).idle();
		// One more idle runs whatever the login reply posted; it is the only idle when no user was
		// given, because the loop above is then skipped.
		shadowOf(Looper.getMainLooper()).idle();
		// 应用要求启动的 MailService 由宿主启动，等它登录推送服务器
		ServiceController<MailService> mail = null;
		// Drains every queued service start: the first intent builds and creates MailService with
		// start id 1, and later intents reuse that controller with start id 2.
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;)
			mail = mail == null ? Robolectric.buildService(MailService.class, i).create().startCommand(0, 1) : mail.withIntent(i).startCommand(0, 2);
		// Waits up to 10 s for mailConnected, and is skipped when no service start was requested.
		for (long end = System.currentTimeMillis() + 10000; mail != null && !app.mailConnected && System.currentTimeMillis() < end; Thread.sleep(20))
			shadowOf(Looper.getMainLooper()).idle();
		System.out.println("== quote user: " + (app.userId.length() > 0 ? app.userId : "guest"));
		Activity screen = host;
		String name = System.getProperty("screen", "");
		if (name.length() > 0) {
			// 标签页里的屏幕：由宿主交给它父屏幕，如同在设备上由 LocalActivityManager 启动
			ActivityController<? extends Activity> c = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class));
			// The parent is set before setup(), so the screen already sees the host as its parent
			// during onCreate.
			shadowOf(c.get()).setParent(host);
			screen = c.setup().get();
		}
		// 屏幕所请求的应答到达
		for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; Thread.sleep(20))
			shadowOf(Looper.getMainLooper()).idle();
		System.out.println("== " + screen.getClass().getName());
		print(screen.getWindow().getDecorView());
	}

	private static void print(View v) {
		// GONE and INVISIBLE both end the walk here, so nothing inside a hidden container is
		// printed.
		if (v.getVisibility() != View.VISIBLE)
			return;
		// The walk is depth-first in child order, so texts print in layout order; Buttons are
		// TextViews, so their labels print too.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			System.out.println(((TextView) v).getText());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				print(((ViewGroup) v).getChildAt(i));
	}
}
