/*
 * Collateral-transfer page. The code watcher fills mMarket through the stock query, checkInput
 * validates the form before sending, and sendRequest builds function 132. The message handler then
 * shows the result and calls resetForm.
 */
package obnonia.qlmobile.trade.rzrq;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import obnonia.qlmobile.protocol.ResponsePacket;
import obnonia.qlmobile.ui.AlertUtil;
import obnonia.qlmobile.zhaoyin.hk.R;

/**
 * Collateral transfer: a full six-digit code asks the trade server for the stock (name, market); the direction comes from rr_trade_dbphz_direct (mDirection starts at 1).
 * Trade function 132: 8 code, 7 market, 101 shareholder account, 18 direction, 109 quantity, 29 trade password.
 */
public class RR_TradeBuySell_DBPHZ extends RR_TradePage {
    EditText mEditCode;
    EditText mEditAmount;
    TextView mTextStockName;
    Spinner mSpinnerDirection;
    AlertDialog mConfirmDialog;
    AlertDialog mResultDialog;
    /**
     * 0 means no stock has been found for the current code; the 20 reply sets it and every code
     * edit clears it.
     */
    int mMarket;
    /**
     * Spinner position plus one, taken in checkInput; for example, the first item gives 1.
     */
    int mDirection = 1;

    public RR_TradeBuySell_DBPHZ(Activity activity) {
        super(activity, R.layout.rr_trade_dbphz);
        mHandler = new DbphzMessageHandler(this);
        mEditCode = findViewById(R.id.rr_dbphz_code);
        mEditAmount = findViewById(R.id.rr_dbphz_amount);
        mTextStockName = findViewById(R.id.rr_dbphz_name);
        mSpinnerDirection = findViewById(R.id.rr_dbphz_direct);
        mEditCode.addTextChangedListener(new DbphzCodeWatcher(this));
        findViewById(R.id.rr_dbphz_confirm).setOnClickListener(new ConfirmTransferListener(this));
        findViewById(R.id.rr_dbphz_refresh).setOnClickListener(new DbphzRefreshListener(this));
    }

    // Takes the direction once the code is found and the quantity is a positive integer
    boolean checkInput() {
        String error = null;
        long amount = 0;
        try {
            // A blank or non-numeric quantity leaves amount at 0, which the check below rejects.
            amount = Long.parseLong(mEditAmount.getText().toString());
        } catch (NumberFormatException e) {
        }
        // The code is checked first, so a missing stock is reported even when the quantity is also
        // bad.
        if (mEditCode.length() != 6 || mMarket == 0)
            error = "请输入正确的证券代码！";
        else if (amount <= 0)
            error = "请输入划转数量！";
        if (error != null) {
            AlertUtil.showAlert(mContext, "提示", error);
            return false;
        }
        // The direction is read only after both checks pass.
        mDirection = mSpinnerDirection.getSelectedItemPosition() + 1;
        return true;
    }

    void sendRequest() {
        ResponsePacket p = new ResponsePacket();
        p.set(8, mEditCode.getText().toString());
        p.set(7, mMarket);
        // The shareholder account is looked up by the market from the stock reply; a market with
        // no account sends an empty string.
        p.set(101, mMyApp.accountInfo.getShareholderAccount(mMarket));
        p.set(18, mDirection);
        // The quantity goes as the typed text, so checkInput must pass before this is called.
        p.set(109, mEditAmount.getText().toString());
        p.set(29, mMyApp.tradeManager.tradePassword);
        setLoading(true);
        send(132, p);
    }

    void resetForm() {
        mEditCode.setText("");
        mTextStockName.setText("");
        mEditAmount.setText("");
        // mDirection is not reset here, because checkInput reads it again before the next send.
        mSpinnerDirection.setSelection(0);
        mMarket = 0;
    }
}
