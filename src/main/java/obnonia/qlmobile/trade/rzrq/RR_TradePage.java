/*
 * Base panel for the margin trading pages. It inflates a layout into itself, sends trade requests
 * through the app's shared trade client with this page's handler, and shows one waiting dialog and
 * alerts on the outermost activity. mHandler must be set before send is called. Because send
 * rebinds the shared client every time, replies go to whichever page sent last. Every error path
 * closes the waiting dialog before it shows its alert.
 */
package obnonia.qlmobile.trade.rzrq;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.protocol.ResponsePacket;
import obnonia.qlmobile.ui.AlertUtil;
import obnonia.qlmobile.zhaoyin.hk.R;

/**
 * A page of the margin trading screen (RR_TradeBuySellActivity): layout, waiting dialog, trade requests and error messages.
 * Dialogs are built on the outermost screen (mContext); a screen inside a tab cannot pop up dialogs.
 */
public class RR_TradePage extends LinearLayout {
    QLMobile mMyApp;
    Context mContext;
    // Handler of this page's trade replies
    Handler mHandler;
    ProgressDialog mProgress;

    RR_TradePage(Activity activity, int layout) {
        super(activity);
        // Follows getParent until it returns null. For a page inside a tab activity, this ends at
        // the outermost activity that holds the tab host.
        Activity top = activity;
        while (top.getParent() != null)
            top = top.getParent();
        mContext = top;
        mMyApp = (QLMobile) activity.getApplication();
        setOrientation(VERTICAL);
        // attachToRoot is true, so the layout's views go directly under this LinearLayout.
        LayoutInflater.from(activity).inflate(layout, this, true);
    }

    void send(int function, ResponsePacket packet) {
        // The trade client is shared by the whole app. Setting the handler just before each
        // request makes this page receive the reply.
        mMyApp.tradeClient.setHandler(mHandler);
        mMyApp.tradeClient.sendRequest(function, packet);
    }

    // Asks the trade server for the stock (function 20)
    void queryTradeStock(String code) {
        ResponsePacket p = new ResponsePacket();
        // Field 8 carries the stock code.
        p.set(8, code);
        send(20, p);
    }

    /**
     * Only one dialog exists at a time. Passing true while a dialog is already showing does
     * nothing, and passing false dismisses and clears it.
     */
    void setLoading(boolean loading) {
        if (!loading)
            closeProgress();
        else if (mProgress == null)
            mProgress = ProgressDialog.show(mContext, null, mContext.getString(R.string.rr_wait));
    }

    void closeProgress() {
        if (mProgress != null) {
            mProgress.dismiss();
            // Cleared so that the next setLoading(true) builds a new dialog instead of doing
            // nothing.
            mProgress = null;
        }
    }

    // Error reply: shows the server's text
    void onRequestError(Message msg) {
        alert(String.valueOf(msg.obj));
    }

    void onRequestTimeout(Message msg) {
        alert("长时间未操作，交易连接已关闭，请重新登录");
    }

    void onNetworkError(Message msg) {
        alert("请求超时，请稍后重试");
    }

    void onNetworkClosed(Message msg) {
        alert("与交易服务器的连接已断开");
    }

    private void alert(String text) {
        // Every error ends the wait, so the waiting dialog is closed before the alert appears.
        setLoading(false);
        AlertUtil.showAlert(mContext, "提示", text);
    }
}
