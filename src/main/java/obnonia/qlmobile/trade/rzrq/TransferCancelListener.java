package obnonia.qlmobile.trade.rzrq;

import android.content.DialogInterface;

// 取消划转：只关掉确认框，不发请求
class TransferCancelListener implements DialogInterface.OnClickListener {
    final ConfirmTransferListener listener;

    TransferCancelListener(ConfirmTransferListener confirmTransferListener) {
        this.listener = confirmTransferListener;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
    }
}
