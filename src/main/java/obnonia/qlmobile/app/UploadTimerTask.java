/*
 * Timer body that pushes a pending watch-list change. Server time is read once, so the upload, the
 * saved file and uploadTime all carry the same stamp.
 */
package obnonia.qlmobile.app;

import java.util.TimerTask;

import obnonia.qlmobile.net.RequestSender;
import obnonia.qlmobile.tools.DataUtil;

// 自选股改动后延时上传：上传代码表、连同时间存入 mystock.dat，然后停止上传定时器
class UploadTimerTask extends TimerTask {
	final QLMobile app;

	UploadTimerTask(QLMobile app) {
		this.app = app;
	}

	@Override
	public void run() {
		if (app.uploadPending) {
			long time = app.getServerTime();
			RequestSender.uploadMyStock(app.m_NetClient, app.Appinfo, app.userId, 1, DataUtil.getDatePart(time), DataUtil.getTimePart(time), app.getMyStockCodeList());
			app.saveMyStockDataEx(time);
			app.uploadTime = time;
		}
		// Reached whether or not an upload was pending.
		app.cancelUploadTimer();
	}
}
