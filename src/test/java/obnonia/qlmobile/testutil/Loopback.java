package obnonia.qlmobile.testutil;

import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.RuntimeEnvironment;

import obnonia.qlmobile.app.QLMobile;
import standin.StandInServer;

// 测试的宿主部分：启动替身服务器，建好应用数据目录（不带保存的行情用户），取出应用创建的 QLMobile，收集 Handler 消息
public final class Loopback {

	public static QLMobile app() throws IOException {
		new File("/data/data/obnonia.qlmobile.zhaoyin.hk/").mkdirs();
		new File("/data/data/obnonia.qlmobile.zhaoyin.hk/", "profile.txt").delete(); // 新装的应用：没有保存的行情用户
		StandInServer.start();
		return (QLMobile) RuntimeEnvironment.getApplication();
	}

	public static void close(QLMobile app) {
		// All four clients are closed, so no connection is carried over into the next test.
		app.serverNetClient.closeConnect();
		app.m_NetClient.closeConnect();
		app.extraNetClient.closeConnect();
		app.m_Mail_Request.closeConnect();
	}

	public static class Inbox extends Handler {
		public final List<Message> got = new CopyOnWriteArrayList<>();

		public Inbox() {
			super(Looper.getMainLooper());
		}

		@Override
		public void handleMessage(Message msg) {
			// The copy is needed because the looper recycles the original message once
			// handleMessage returns.
			got.add(Message.obtain(msg));
		}

		// 处理主线程消息，直到收到 what 与 arg1 相符的一条（至多 15 秒）
		public Message await(int what, int arg1) throws InterruptedException {
			// Each round idles the main looper so pending replies get handled, then scans the
			// copies and sleeps 20 ms; a match is removed, so the same message is never returned
			// twice.
			for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(20)) {
				shadowOf(Looper.getMainLooper()).idle();
				for (Message m : got)
					if (m.what == what && m.arg1 == arg1) {
						got.remove(m);
						return m;
					}
			}
			throw new AssertionError("no message " + what + "/" + arg1 + ", got " + got);
		}
	}
}
