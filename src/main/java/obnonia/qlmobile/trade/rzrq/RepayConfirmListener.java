/*
 * On click, validates the repayment form with checkInput and shows a confirmation dialog listing
 * the accounts, repayment mode and amount. Confirming sends the request through
 * RepayConfirmOkListener, and cancelling uses CancelDialogListener.
 */
package obnonia.qlmobile.trade.rzrq;

import android.app.AlertDialog;
import android.view.View;

class RepayConfirmListener implements View.OnClickListener {
    final RR_TradeBuySell_ZJHK activity;

    RepayConfirmListener(RR_TradeBuySell_ZJHK rR_TradeBuySell_ZJHK) {
        this.activity = rR_TradeBuySell_ZJHK;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        if (this.activity.checkInput()) {
            String confirmString = "";
            confirmString += "资金帐号：" + this.activity.mMyApp.accountInfo.mainFundAccount + "\n";
            confirmString += "股东帐号：" + this.activity.mMyApp.accountInfo.getShareholderAccount(this.activity.mMarket) + "\n";
            String serialNo = this.activity.mEditSerialNo.getText().toString();
            // An entered serial number selects repayment by record and lists that number. An empty
            // field selects repayment by amount.
            if (serialNo.length() > 0) {
                confirmString += "还款方式：按笔还\n";
                confirmString += "流水编号：" + serialNo + "\n";
            } else {
                confirmString += "还款方式：按金额还\n";
            }
            // The amount shown comes from mEditPrice, which the serial-number lookup in
            // ZjhkMessageHandler fills with debt plus interest.
            confirmString += "还款金额：" + this.activity.mEditPrice.getText().toString() + "\n";
            confirmString += "\n" + "您确认要委托吗？";
            this.activity.mConfirmDialog = new AlertDialog.Builder(this.activity.mMyApp.context).setTitle("委托确认").setMessage(confirmString).setPositiveButton("确定", new RepayConfirmOkListener(this)).setNegativeButton("取消", new CancelDialogListener(this)).create();
            this.activity.mConfirmDialog.show();
        }
    }
}
