/*
 * On click, validates the transfer form through checkInput and, if it passes, shows a confirmation
 * dialog summarising accounts, security, direction and quantity. Confirming hands off to
 * TransferConfirmOkListener and cancelling to TransferCancelListener. The dialog is kept in the
 * activity's mConfirmDialog.
 */
package obnonia.qlmobile.trade.rzrq;

import android.app.AlertDialog;
import android.view.View;

import obnonia.qlmobile.zhaoyin.hk.R;

class ConfirmTransferListener implements View.OnClickListener {
    final RR_TradeBuySell_DBPHZ activity;

    ConfirmTransferListener(RR_TradeBuySell_DBPHZ rR_TradeBuySell_DBPHZ) {
        this.activity = rR_TradeBuySell_DBPHZ;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        if (this.activity.checkInput()) {
            String confirmString = "";
            confirmString += "资金帐号：" + this.activity.mMyApp.accountInfo.mainFundAccount + "\n";
            confirmString += "股东帐号：" + this.activity.mMyApp.accountInfo.getShareholderAccount(this.activity.mMarket) + "\n";
            confirmString += "证券代码：" + this.activity.mEditCode.getText().toString() + " (" + this.activity.mTextStockName.getText().toString() + ")\n";
            // mDirection is one-based, so a direction of 1 picks the first entry of the direction
            // label array.
            confirmString += "划转方向：" + this.activity.getResources().getStringArray(R.array.rr_trade_dbphz_direct)[this.activity.mDirection - 1] + "\n";
            confirmString += "过户数量：" + this.activity.mEditAmount.getText().toString() + " 股\n";
            confirmString += "\n" + "您确认要委托吗？";
            // The dialog is built on the context held by mMyApp rather than on the activity
            // itself.
            this.activity.mConfirmDialog = new AlertDialog.Builder(this.activity.mMyApp.context).setTitle("委托确认").setMessage(confirmString).setPositiveButton("确定", new TransferConfirmOkListener(this)).setNegativeButton("取消", new TransferCancelListener(this)).create();
            this.activity.mConfirmDialog.show();
        }
    }
}
