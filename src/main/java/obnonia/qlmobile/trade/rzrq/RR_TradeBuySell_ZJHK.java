/*
 * Direct repayment page. When shown it queries the assets (115). A code lookup goes both to the
 * quote server, whose reply comes to mStockHandler, and to the trade server. A serial-number
 * lookup sends 124, and the confirm path validates the amount in mEditPrice before sending 131.
 * Trade replies go to the ZjhkMessageHandler set in the constructor. resetForm, which also ends
 * the constructor, clears the inputs, the maxima and the ratio button highlight.
 */
package obnonia.qlmobile.trade.rzrq;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import obnonia.qlmobile.model.MyStockItem;
import obnonia.qlmobile.net.RequestSender;
import obnonia.qlmobile.protocol.ResponsePacket;
import obnonia.qlmobile.ui.AlertUtil;
import obnonia.qlmobile.zhaoyin.hk.R;

/**
 * Direct repayment: a full six-digit code looks up the stock info from the quote and trade servers, Enter in the serial number looks up that debt, the repayment amount is in mEditPrice.
 * Trade functions: 20 stock query, 115 assets, 124 debt details, 131 direct repayment (10 serial number, 109 amount, 32 repayment type, 34 flag, 29 trade password).
 */
public class RR_TradeBuySell_ZJHK extends RR_TradePage {
    EditText mEditCode;
    EditText mEditTradeAmount;
    EditText mEditPrice;
    EditText mEditSerialNo;
    TextView mTextStockName;
    TextView mTextStockholder;
    TextView mTextMaxAmount;
    TextView mTextDebtAmount;
    TextView mTextInterest;
    TextView mTextTotalAsset;
    TextView mTextTotal;
    TextView mTextAvailable;
    SeekBar mSeekAmount;
    Button mBtnQuarter;
    Button mBtnHalf;
    Button mBtnThreeQuarters;
    Button mBtnAll;
    /**
     * The ratio button currently highlighted, or null; resetForm gives it back its normal
     * background.
     */
    Button mSelectedButton;
    RR_TradeInfoView mInfoView;
    AlertDialog mConfirmDialog;
    AlertDialog mResultDialog;
    int mMarket;
    int mStockType;
    int mCodeType;
    /**
     * Maximum quantity from the stock reply; updateView shows it and derives the slider range from
     * it.
     */
    int mMaxAmount;
    int mMaxAmountNow;
    // With 2023 the total debt is field 33 of the assets reply
    int mFuncType;
    /**
     * Sent as field 32 of the repayment; starts at 1.
     */
    int mTradeTypeValue = 1;
    int mAmountStep = 100;
    int mPriceDotLen = 2;
    /**
     * Receives the quote server's reply to queryStock once queryStock installs it as the app's
     * main handler.
     */
    final Handler mStockHandler = new StockQueryHandler(this);

    public RR_TradeBuySell_ZJHK(Activity activity) {
        super(activity, R.layout.rr_trade_zjhk);
        mHandler = new ZjhkMessageHandler(this);
        mEditCode = findViewById(R.id.rr_zjhk_code);
        mEditTradeAmount = findViewById(R.id.rr_zjhk_amount);
        mEditPrice = findViewById(R.id.rr_zjhk_price);
        mEditSerialNo = findViewById(R.id.rr_zjhk_serial);
        mTextStockName = findViewById(R.id.rr_zjhk_name);
        mTextStockholder = findViewById(R.id.rr_zjhk_stockholder);
        mTextMaxAmount = findViewById(R.id.rr_zjhk_max);
        mTextDebtAmount = findViewById(R.id.rr_zjhk_debt);
        mTextInterest = findViewById(R.id.rr_zjhk_interest);
        mTextTotalAsset = findViewById(R.id.rr_zjhk_total_asset);
        mTextTotal = findViewById(R.id.rr_zjhk_total);
        mTextAvailable = findViewById(R.id.rr_zjhk_available);
        mSeekAmount = findViewById(R.id.rr_zjhk_seek);
        mBtnQuarter = findViewById(R.id.rr_zjhk_quarter);
        mBtnHalf = findViewById(R.id.rr_zjhk_half);
        mBtnThreeQuarters = findViewById(R.id.rr_zjhk_three_quarters);
        mBtnAll = findViewById(R.id.rr_zjhk_all);
        mInfoView = findViewById(R.id.rr_zjhk_info);
        mEditCode.addTextChangedListener(new ZjhkCodeWatcher(this));
        mEditPrice.addTextChangedListener(new PriceDotTextWatcher(this));
        mEditSerialNo.setOnKeyListener(new EnterKeyListener(this));
        ((Spinner) findViewById(R.id.rr_zjhk_type)).setOnItemSelectedListener(new TradeTypeSelectedListener(this));
        findViewById(R.id.rr_zjhk_amount_minus).setOnClickListener(new AmountMinusListener(this));
        findViewById(R.id.rr_zjhk_amount_plus).setOnClickListener(new AmountPlusListener(this));
        findViewById(R.id.rr_zjhk_price_minus).setOnClickListener(new PriceMinusListener(this));
        findViewById(R.id.rr_zjhk_price_plus).setOnClickListener(new PricePlusListener(this));
        AmountRatioListener ratio = new AmountRatioListener(this);
        mBtnQuarter.setOnClickListener(ratio);
        mBtnHalf.setOnClickListener(ratio);
        mBtnThreeQuarters.setOnClickListener(ratio);
        mBtnAll.setOnClickListener(ratio);
        findViewById(R.id.rr_zjhk_confirm).setOnClickListener(new RepayConfirmListener(this));
        findViewById(R.id.rr_zjhk_refresh).setOnClickListener(new ZjhkRefreshListener(this));
        findViewById(R.id.rr_zjhk_more).setOnClickListener(new MoreButtonListener(this));
        // Runs last, so every view it touches has already been found.
        resetForm();
    }

    // Queries the assets when the page shows
    void onShow() {
        // Called by RR_TradeBuySellActivity each time this page is switched in, so the assets
        // refresh on every show.
        setLoading(true);
        send(115, new ResponsePacket());
    }

    // Looks up the stock at the quote server (back to mStockHandler) and the trade server
    void queryStock(String code) {
        setLoading(true);
        // Replaces the app's main handler, so quote replies come to this page until something else
        // sets it.
        mMyApp.setMainHandler(mStockHandler);
        MyStockItem[] items = { new MyStockItem() };
        items[0].code = code;
        // Requests one item with only its code set.
        RequestSender.requestStockInfo(mMyApp.m_NetClient, items, 1);
        queryTradeStock(code);
    }

    void queryBySerialNo() {
        setLoading(true);
        ResponsePacket p = new ResponsePacket();
        // Sends the serial number as typed; an empty field sends an empty string.
        p.set(10, mEditSerialNo.getText().toString());
        send(124, p);
    }

    void setPrice(String price) {
        mEditPrice.setText(price);
        // Places the cursor at the end of the new text.
        mEditPrice.setSelection(price.length());
    }

    // After the stock reply: the maximum quantity and the slider range (100 shares a step)
    void updateView() {
        mTextMaxAmount.setText(String.valueOf(mMaxAmount));
        // The slider counts lots of 100, rounded up: 250 gives 3, and 0 gives 0.
        mSeekAmount.setMax((mMaxAmount + 99) / 100);
    }

    boolean checkInput() {
        double amount = 0;
        try {
            // The repayment amount is read from mEditPrice; blank or bad text leaves 0, which
            // fails the check.
            amount = Double.parseDouble(mEditPrice.getText().toString());
        } catch (NumberFormatException e) {
        }
        if (amount > 0)
            return true;
        AlertUtil.showAlert(mContext, "提示", "请输入还款金额！");
        return false;
    }

    void sendRequest(int flag) {
        ResponsePacket p = new ResponsePacket();
        // Sends the serial number and amount as typed text, with the chosen repayment type and the
        // caller's flag.
        p.set(10, mEditSerialNo.getText().toString());
        p.set(109, mEditPrice.getText().toString());
        p.set(32, mTradeTypeValue);
        p.set(34, flag);
        // The trade password comes from the shared TradeManager.
        p.set(29, mMyApp.tradeManager.tradePassword);
        setLoading(true);
        send(131, p);
    }

    void resetForm() {
        mEditCode.setText("");
        mTextStockName.setText("");
        mTextStockholder.setText("");
        // The quantity restarts at 0 rather than empty.
        mEditTradeAmount.setText("0");
        mEditPrice.setText("");
        mEditSerialNo.setText("");
        mTextDebtAmount.setText("");
        mTextInterest.setText("");
        // Zeroing the maxima before updateView sets the slider maximum to 0.
        mMaxAmount = 0;
        mMaxAmountNow = 0;
        updateView();
        mSeekAmount.setProgress(0);
        if (mSelectedButton != null)
            mSelectedButton.setBackgroundResource(R.drawable.sh_trade_check_n);
        mSelectedButton = null;
        mInfoView.clear();
    }
}
