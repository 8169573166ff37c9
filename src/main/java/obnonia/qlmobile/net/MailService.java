/*
 * Long-lived service: onCreate registers the broadcast receiver and a repeating wake-up alarm, and
 * onDestroy undoes both and closes the mail connection. Each start that carries a user extra may
 * first replace the app's push server list, then logs in. START_STICKY lets the system restart the
 * service; that restart brings a null intent, so no login happens.
 */
package obnonia.qlmobile.net;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import java.util.ArrayList;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.tools.AppLog;

/**
 * 推送服务：以传入的用户登录推送（邮件）服务器并保持该会话；
 * 应答应用的广播：numberServiceForcedStop 停止，obnonia.qlmobile.userChanged 换用户重新登录，
 * qlmobile.pushRequestMailList 请求该用户的邮件列表。
 */
public class MailService extends Service {
	// 闹铃间隔：AlarmReceiver 据此检查服务是否还在运行
	static final long ALARM_INTERVAL = 60 * 1000L;

	QLMobile app;
	Mail_Request mailRequest;
	String mUser = "";
	String mPassWord = "";
	private MailServiceReceiver receiver;
	private PendingIntent alarm;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		app = (QLMobile) getApplication();
		mailRequest = app.getMailRequest();
		receiver = new MailServiceReceiver(this);
		IntentFilter filter = new IntentFilter("numberServiceForcedStop");
		filter.addAction("obnonia.qlmobile.userChanged");
		filter.addAction("qlmobile.pushRequestMailList");
		// From Android 13 a dynamically registered receiver must state whether it is exported.
		// These actions come only from the app itself, so it is registered as not exported.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		else
			registerReceiver(receiver, filter);
		// The first alarm fires one interval after creation and then repeats, waking the device.
		alarm = PendingIntent.getBroadcast(this, 0, new Intent(this, AlarmReceiver.class), PendingIntent.FLAG_IMMUTABLE);
		((AlarmManager) getSystemService(ALARM_SERVICE)).setRepeating(AlarmManager.RTC_WAKEUP,
				System.currentTimeMillis() + ALARM_INTERVAL, ALARM_INTERVAL, alarm);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && intent.getStringExtra("mUser") != null) {
			ArrayList<String> servers = intent.getStringArrayListExtra("pushServerList");
			// An empty or missing list keeps the current addresses instead of clearing them.
			if (servers != null && servers.size() > 0) {
				app.clearMailAddrs();
				for (String addr : servers)
					app.addMailAddr(addr);
			}
			login(intent);
		}
		return START_STICKY;
	}

	// 以 intent 中的用户登录推送服务器
	void login(Intent intent) {
		mUser = intent.getStringExtra("mUser");
		mPassWord = intent.getStringExtra("mPassWord");
		AppLog.debug("mail", "MailService login " + mUser);
		StateTracker.reset();
		// The delay is set to zero before login, so the login request is not held back.
		mailRequest.setDelay(0L);
		RequestSender.sendMailLogin(mailRequest, app.Appinfo, mUser, mPassWord, app.serverName);
	}

	void requestMailList() {
		mailRequest.requestMailList(mUser);
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(receiver);
		((AlarmManager) getSystemService(ALARM_SERVICE)).cancel(alarm);
		mailRequest.closeConnect();
		app.mailConnected = false;
		super.onDestroy();
	}
}
