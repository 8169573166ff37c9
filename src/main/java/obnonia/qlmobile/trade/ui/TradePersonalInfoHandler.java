/*
 * Handles success messages (200) from personal info requests. arg1 picks the save or the reset
 * result handler, which receives the decoded response packet, and the progress is then hidden.
 * Every message is then passed on to BaseActivityHandler.
 */
package obnonia.qlmobile.trade.ui;

import android.os.Message;

import obnonia.qlmobile.protocol.ResponsePacket;
import obnonia.qlmobile.ui.BaseActivity;
import obnonia.qlmobile.ui.BaseActivityHandler;

class TradePersonalInfoHandler extends BaseActivityHandler
{
	final TradePersonalInfoActivity activity;

	TradePersonalInfoHandler(TradePersonalInfoActivity activity, BaseActivity baseActivity)
	{
		super(baseActivity);
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 200:
			if (msg.arg1 == TradePersonalInfoActivity.FUNC_SAVE) {
				ResponsePacket rpkt = (ResponsePacket)msg.obj;
				rpkt.decode();
				this.activity.handleSaveResult(rpkt);
				this.activity.hideProgress();
			} else if (msg.arg1 == TradePersonalInfoActivity.FUNC_RESET) {
				ResponsePacket rpkt = (ResponsePacket)msg.obj;
				rpkt.decode();
				this.activity.handleResetResult(rpkt);
				this.activity.hideProgress();
			}
		}
		// All messages, 200 included, continue to BaseActivityHandler after the branch above.
		super.handleMessage(msg);
	}
}
