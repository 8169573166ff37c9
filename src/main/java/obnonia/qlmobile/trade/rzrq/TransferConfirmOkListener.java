package obnonia.qlmobile.trade.rzrq;

import android.content.DialogInterface;

class TransferConfirmOkListener implements DialogInterface.OnClickListener {
    final ConfirmTransferListener listener;

    TransferConfirmOkListener(ConfirmTransferListener confirmTransferListener) {
        this.listener = confirmTransferListener;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        // 确认后才发出划转
        this.listener.activity.sendRequest();
    }
}
