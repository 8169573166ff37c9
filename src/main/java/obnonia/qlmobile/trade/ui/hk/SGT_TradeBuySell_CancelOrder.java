/*
 * Shows the list of cancellable orders and runs a cancel through dialogs. showDetail lists the
 * tapped order's detail fields, showPasswordConfirm builds the password dialog, checkPassword
 * compares the input with the login's trade password, and submitCancel sends the request.
 * detailData and extendData must hold the tapped row's maps before showDetail or submitCancel
 * runs. The waiting indicator and the cancel reply belong to the order panel, not to this list.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import java.util.Iterator;
import java.util.Map;

import obnonia.qlmobile.protocol.ResponsePacket;
import obnonia.qlmobile.trade.ui.RowData;
import obnonia.qlmobile.zhaoyin.hk.R;

/**
 * The list of cancellable orders (27). A tap shows the order's detail; confirming cancels it (28),
 * after the trade password when the account and settings ask for it. The cancel reply goes to the
 * trade panel's handler.
 */
public class SGT_TradeBuySell_CancelOrder extends SGT_TradeBuySell_ChangeOrder_Base {

    public static final int FUNCTION = 27;

    public RowData selectedRow;
    public Map detailData;
    public Map extendData;
    // The password dialog's OK was pressed: the password is checked when it closes
    public boolean popupShown;
    public AlertDialog detailDialog;
    public AlertDialog passwordDialog;

    public SGT_TradeBuySell_CancelOrder(SGT_TradeBuySellActivity activity) {
        // Passing only the function number uses the order layout: six shown columns and the first
        // eight fields as detail.
        super(activity, FUNCTION);
        listView.setOnItemClickListener(new CancelOrderItemClickListener(this));
    }

    public void showDetail() {
        StringBuilder sb = new StringBuilder();
        // When detailData is one of detailList's maps, the lines follow ORDER_NAMES order, one
        // name and value per line.
        for(Iterator it = detailData.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry)it.next();
            sb.append(e.getKey()).append("\uff1a").append(e.getValue()).append('\n');
        }
        detailDialog = new AlertDialog.Builder(app.context).setTitle(R.string.hk_cancel_title).setMessage(sb.toString())
                .setPositiveButton(R.string.hk_cancel_order, new CancelOrderConfirmListener(this))
                .setNegativeButton(R.string.hk_back, new CancelOrderCancelListener(this)).create();
        detailDialog.show();
    }

    public void showPasswordConfirm() {
        View v = LayoutInflater.from(app.context).inflate(R.layout.hk_password_dialog, null);
        passwordDialog = new AlertDialog.Builder(app.context).setTitle(R.string.hk_password_title).setView(v)
                .setPositiveButton(R.string.hk_ok, new CancelOrderFlagListener(this))
                .setNegativeButton(R.string.hk_back, new CancelOrderIgnoreListener(this)).create();
        // The dismiss listener is given the inflated view, the same view checkPassword reads the
        // password field from.
        passwordDialog.setOnDismissListener(new CancelOrderDismissListener(this, v));
        passwordDialog.show();
    }

    // Cancels the order if the input is the trade password of the login; if not, shows a message and the dismiss listener reopens the password dialog
    public boolean checkPassword(View v) {
        EditText edit = (EditText)v.findViewById(R.id.hk_password);
        if(edit.getText().toString().equals(app.tradeManager.tradePassword)) {
            submitCancel();
            return true;
        }
        // The wrong input is cleared before the message shows.
        edit.setText("");
        new AlertDialog.Builder(app.context).setTitle(R.string.hk_prompt).setMessage(R.string.hk_password_wrong)
                .setPositiveButton(R.string.hk_ok, new CancelOrderNoopClickListener(this)).create().show();
        return false;
    }

    public void submitCancel() {
        // Uses the order panel's handler and waiting state, so the cancel reply is handled there
        // rather than by this list.
        SGT_TradeBuySell_SendOrder_Base panel = tradeActivity.orderPanel;
        ResponsePacket p = new ResponsePacket();
        // The key is the same name as ORDER_NAMES[0], whose value was read from field 10, so that
        // value goes back under field 10.
        p.set(10, SGT_TradeBuySell_SendOrder_Base.text(extendData.get("\u59d4\u6258\u7f16\u53f7")));
        panel.showWaiting();
        // The handler is set before sending, so the reply reaches the order panel.
        app.tradeClient.setHandler(panel.msgHandler);
        app.tradeClient.sendRequest(28, p);
    }

}
