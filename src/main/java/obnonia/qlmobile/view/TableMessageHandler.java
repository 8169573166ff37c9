/*
 * Routes messages posted to the broker table's handler by msg.what. On 102 it also points the
 * application's main handler back at the table's parentHandler.
 */
package obnonia.qlmobile.view;

import android.os.Handler;
import android.os.Message;

/**
 * Network messages of the broker table: arriving data (100) goes to the table; on an error it closes the progress dialog and hands the message back up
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
		// Every code, handled or not, also reaches the base Handler.handleMessage, which does
		// nothing by default.
		super.handleMessage(msg);
	}
}
