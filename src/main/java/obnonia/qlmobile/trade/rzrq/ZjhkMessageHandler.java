/*
 * Processes responses for RR_TradeBuySell_ZJHK on its handler thread, dispatching first on
 * msg.what and, for code 200, on msg.arg1 to choose which ResponsePacket fields go to which views.
 * These replies fill account totals, look up a debt record by serial number, load security
 * details, or report an accepted order and reset the form. Codes 201 to 204 go to onRequestError,
 * onRequestTimeout, onNetworkError and onNetworkClosed in that order. Every path except an early
 * return reaches super.handleMessage at the end.
 */
package obnonia.qlmobile.trade.rzrq;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import obnonia.qlmobile.protocol.ResponsePacket;
import obnonia.qlmobile.tools.AppLog;
import obnonia.qlmobile.tools.DataUtil;

class ZjhkMessageHandler extends Handler {
    final RR_TradeBuySell_ZJHK activity;

    ZjhkMessageHandler(RR_TradeBuySell_ZJHK rR_TradeBuySell_ZJHK) {
        this.activity = rR_TradeBuySell_ZJHK;
    }

    @Override // android.os.Handler
    public void handleMessage(Message msg) {
        // These hold the parsed debt and interest of the record matched in the 124 reply.
        double amountNow;
        double intAmount;
        switch (msg.what) {
            case 200:
                // Reply 115 reads only the first record: field 23 goes to total asset, field 25 to
                // available, and the total is chosen by function type.
                if (msg.arg1 == 115) {
                    this.activity.setLoading(false);
                    this.activity.closeProgress();
                    ResponsePacket packet = (ResponsePacket) msg.obj;
                    packet.moveToFirst();
                    String total_asset = packet.getString(23);
                    this.activity.mTextTotalAsset.setText(total_asset);
                    // An mFuncType of 2023 takes the total from field 33; every other function
                    // type uses field 41.
                    if (this.activity.mFuncType != 2023) {
                        String total = packet.getString(41);
                        this.activity.mTextTotal.setText(total);
                    } else {
                        String total = packet.getString(33);
                        this.activity.mTextTotal.setText(total);
                    }
                    String available = packet.getString(25);
                    this.activity.mTextAvailable.setText(available);
                    break;
                } else if (msg.arg1 == 124) {
                    this.activity.setLoading(false);
                    this.activity.closeProgress();
                    ResponsePacket packet2 = (ResponsePacket) msg.obj;
                    // Records are scanned in order, and only the first whose field 10 equals the
                    // entered serial number is used. With no match, the amount views are left
                    // unchanged.
                    int count = packet2.getRecordCount();
                    int i = 0;
                    // Find the record whose serial number matches the entered one
                    while (true) {
                        if (i >= count) {
                            break;
                        } else {
                            packet2.moveTo(i);
                            if (packet2.getString(10).equals(this.activity.mEditSerialNo.getText().toString())) {
                                String je = packet2.getString(26);
                                this.activity.mTextDebtAmount.setText(je);
                                try {
                                    amountNow = Double.parseDouble(je);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                    amountNow = 0.0d;
                                }
                                String lx = packet2.getString(28);
                                this.activity.mTextInterest.setText(lx);
                                try {
                                    intAmount = Double.parseDouble(lx);
                                } catch (NumberFormatException e2) {
                                    e2.printStackTrace();
                                    intAmount = 0.0d;
                                }
                                // Debt plus interest becomes the repayment amount: "1000.5" and
                                // "12.25" give 1012.75, written to the price field as "1012.75".
                                double amount = amountNow + intAmount;
                                AppLog.debug("RR_TradeBuySell_ZJHK", "Func_RZRQ_Query_RZDetail--->d_count = " + amount + ", d_je = " + amountNow + ", d_lx = " + intAmount);
                                String editstr = String.valueOf(amount);
                                AppLog.debug("RR_TradeBuySell_ZJHK", "Func_RZRQ_Query_RZDetail--->m_edit_trade_amount = " + this.activity.mEditTradeAmount + ", str_count = " + editstr);
                                this.activity.mEditPrice.setText(editstr);
                                break;
                            } else {
                                i++;
                            }
                        }
                    }
                } else if (msg.arg1 == 20) {
                    // Reply 20 loads security details from the first record: name, market, stock
                    // type and code type, then the shareholder account for that market.
                    this.activity.setLoading(false);
                    this.activity.closeProgress();
                    ResponsePacket packet3 = (ResponsePacket) msg.obj;
                    packet3.moveToFirst();
                    String stockname = packet3.getString(9);
                    this.activity.mTextStockName.setText(stockname);
                    this.activity.mMarket = packet3.getInt(7);
                    this.activity.mStockType = packet3.getInt(31);
                    AppLog.debug("RR_TradeBuySell_ZJHK", "msg.arg1==20--->m_StockType = " + this.activity.mStockType);
                    this.activity.mCodeType = packet3.getInt(6);
                    // mMarket must already be set here, since the account is chosen by market. An
                    // empty result keeps the previous shareholder text.
                    String code_stockholder = this.activity.mMyApp.accountInfo.getShareholderAccount(this.activity.mMarket);
                    if (code_stockholder.length() > 0) {
                        this.activity.mTextStockholder.setText(code_stockholder);
                    }
                    String str_max_amount = packet3.getString(29);
                    this.activity.mMaxAmount = DataUtil.parseNumber(str_max_amount);
                    String str_max_amount_now = packet3.getString(30);
                    this.activity.mMaxAmountNow = DataUtil.parseNumber(str_max_amount_now);
                    String price = packet3.getString(25);
                    this.activity.mEditPrice.setText(price);
                    AppLog.debug("RR_TradeBuySell_ZJHK", "TFI_20_NOW = " + price);
                    if (this.activity.mInfoView != null) {
                        this.activity.mInfoView.setTradeData(packet3);
                    }
                    // updateView runs last, after the market, types, limits and price are stored,
                    // so it sees this reply's values.
                    this.activity.updateView();
                    break;
                } else if (msg.arg1 == 131) {
                    // Reply 131 reports an accepted order, using field 19 of the first record as
                    // the dialog message. The form is reset as soon as show returns, since showing
                    // the dialog does not wait for the user.
                    this.activity.setLoading(false);
                    ResponsePacket packet4 = (ResponsePacket) msg.obj;
                    packet4.moveToFirst();
                    this.activity.mResultDialog = new AlertDialog.Builder(this.activity.mMyApp.context).setTitle("委托成功").setMessage(packet4.getString(19)).setPositiveButton("确定", new NoOpDialogListener(this)).create();
                    this.activity.mResultDialog.show();
                    this.activity.resetForm();
                    break;
                }
                break;
            case 201:
                // The error is forwarded first. msg.obj is then read as the error text, and an
                // exact match with the trading password message sets passwordFirstPopup.
                this.activity.onRequestError(msg);
                String strInfo = (String) msg.obj;
                if (strInfo.compareTo("委托密码有误") == 0) {
                    AppLog.debug("RR_TradeBuySell_ZJHK", " PasswordFirstPopup = true");
                    this.activity.mMyApp.passwordFirstPopup = true;
                    break;
                }
                break;
            case 202:
                this.activity.onRequestTimeout(msg);
                break;
            case 203:
                this.activity.onNetworkError(msg);
                break;
            case 204:
                this.activity.onNetworkClosed(msg);
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
