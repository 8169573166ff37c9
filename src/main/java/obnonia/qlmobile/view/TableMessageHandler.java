package obnonia.qlmobile.view;

import android.os.Handler;
import android.os.Message;

/**
 * 经纪表格的网络消息：数据到达（100）交给表格处理，出错时关掉进度框并把消息交还上层
 */
class TableMessageHandler extends Handler
{
	final Ctrl_HK10_Table table;

	TableMessageHandler(Ctrl_HK10_Table table)
	{
		this.table = table;
	}

	public void handleMessage(Message msg)
	{
		if (msg.what == 100)
		{
			this.table.handleUpdateMessage(msg);
		}
		else if (msg.what == 102)
		{
			this.table.hideProgress();
			this.table.app.setMainHandler(this.table.parentHandler);
		}
		super.handleMessage(msg);
	}
}
