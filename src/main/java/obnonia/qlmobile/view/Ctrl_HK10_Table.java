/*
 * Shows 20 broker cells and, when asked, requests broker details for a code and shows the names in
 * a popup under the tapped cell. setData stores StockData and a list of values, and updateCtrls
 * writes positive values as broker numbers and negative ones as price-step labels such as "-2S".
 * requestData points the app's main handler at this table's own handler and sends a broker
 * request. handleUpdateMessage, given a message with arg1 8, closes the progress dialog, shows the
 * current BrokerInfo names in a popup and hands the main handler back to the parent. formatPrice
 * turns a step label into a price string.
 */
package obnonia.qlmobile.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.data.BrokerInfo;
import obnonia.qlmobile.model.StockData;
import obnonia.qlmobile.net.RequestSender;
import obnonia.qlmobile.tools.AppLog;
import obnonia.qlmobile.tools.ColorRes;
import obnonia.qlmobile.tools.NumberFormatter;
import obnonia.qlmobile.zhaoyin.hk.R;

public class Ctrl_HK10_Table extends LinearLayout {
	public static final String TAG = Ctrl_HK10_Table.class.getSimpleName();
	private boolean isBuy;
	/**
	 * Holds the Integer values last passed to setData, one per cell in BUTTON_IDS order.
	 */
	private ArrayList valueList;
	protected QLMobile app;
	protected Context context;
	protected Handler handler;
	protected Handler parentHandler;
	protected PopupWindow popupWindow;
	protected Dialog progressDialog;
	protected View rootView;
	/**
	 * The cell under which the broker-name popup opens; if it is null when the reply arrives, no
	 * popup is shown.
	 */
	TextView currentButton;

	private static final int[] BUTTON_IDS = new int[] {R.id.btn_1_1, R.id.btn_1_2, R.id.btn_1_3, R.id.btn_1_4, R.id.btn_2_1,
		R.id.btn_2_2, R.id.btn_2_3, R.id.btn_2_4, R.id.btn_3_1, R.id.btn_3_2, R.id.btn_3_3, R.id.btn_3_4, R.id.btn_4_1,
		R.id.btn_4_2, R.id.btn_4_3, R.id.btn_4_4, R.id.btn_5_1, R.id.btn_5_2, R.id.btn_5_3, R.id.btn_5_4};
	private StockData stockData;
	private OnTouchListener touchListener;
	private ArrayList textViews = new ArrayList<>();

	public Ctrl_HK10_Table(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public Ctrl_HK10_Table(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public void createHandler() {
		this.handler = new TableMessageHandler(this);
	}

	public View getView() {
		return this.rootView;
	}

	public void initView() {
		AppLog.info(TAG, "initView");
		setFocusable(true);
		setFocusableInTouchMode(true);
		if (this.rootView == null) {
			this.rootView = LayoutInflater.from(this.context).inflate(R.layout.stockinfo_broker_table, null);
			addView(this.rootView);
			ViewGroup.LayoutParams lp = this.rootView.getLayoutParams();
			lp.width = LayoutParams.MATCH_PARENT;
			lp.height = LayoutParams.MATCH_PARENT;
			this.rootView.setLayoutParams(lp);
		}
		// The handler and listener must exist before bindButtons hands the listener to each cell.
		createHandler();
		createTouchListener();
		bindButtons();
	}

	public void bindButtons() {
		this.textViews.clear();
		int index = 0;
		// Each of the 20 ids in BUTTON_IDS must be present in the inflated layout, or
		// setOnTouchListener throws on null.
		while (index < 20) {
			TextView textView = (TextView) findViewById(BUTTON_IDS[index]);
			textView.setOnTouchListener(this.touchListener);
			this.textViews.add(textView);
			index++;
		}
		clearCtrls();
	}

	public void createTouchListener() {
		this.touchListener = new TableTouchListener(this);
	}

	public void setData(StockData stockData, ArrayList valueList, boolean isBuy) {
		this.stockData = stockData;
		this.valueList = valueList;
		this.isBuy = isBuy;
		updateCtrls();
	}

	public void updateCtrls() {
		if (this.valueList != null) {
			int index = 0;
			String text = new String();
			// The list may hold at most 20 entries, one per cell; cells past its end keep their
			// text.
			for (; index < this.valueList.size(); index++) {
				TextView textView = (TextView) this.textViews.get(index);
				if (textView == null) {
					AppLog.error(TAG, "updateCtrls--->tv==null!");
					return;
				}
				int value = ((Integer) this.valueList.get(index)).intValue();
				// a negative value is a price level offset, shown as "-NS" or "+NS"
				if (value < 0) {
					// For example, -2 gives "-2S" on the buy side and "+2S" on the sell side,
					// drawn in the highlight colour.
					text = new StringBuilder().append("").append(this.isBuy ? "-" : "+").toString() + Math.abs(value) + "S";
					textView.setTextColor(ColorRes.highlight);
				} else if (value == 0) {
					// Zero blanks the cell but leaves its current text colour.
					text = "";
				} else {
					text = String.valueOf(value);
					textView.setTextColor(getResources().getColor(R.color.hk10_broker));
				}
				textView.setText(text);
			}
		} else {
			AppLog.error(TAG, "updateCtrls--->mTableData == null");
		}
	}

	String formatPrice(String text) {
		String result;
		if ((text != null) && (text.length() > 0)) {
			int price;
			// "+NS" steps N prices up from the first sell price, "-NS" steps N prices down from the first buy price
			if (text.startsWith("+")) {
				// The step count is the digits between the sign and the first "S"; for example,
				// "+3S" gives 3 upward steps through NumberFormatter.stepPrice.
				int steps = Integer.parseInt(text.substring(1, text.indexOf("S")));
				price = this.stockData.sellPrices[0];
				int step = 0;
				while (step < steps) {
					price = NumberFormatter.stepPrice(price, true);
					step++;
				}
			} else if (text.startsWith("-")) {
				int steps = Integer.parseInt(text.substring(1, text.indexOf("S")));
				price = this.stockData.buyPrices[0];
				int step = 0;
				while (step < steps) {
					price = NumberFormatter.stepPrice(price, false);
					step++;
				}
			} else {
				// Text with no sign, such as a plain broker number, formats as 0.000.
				price = 0;
			}
			// Prices are integers scaled by 10000; for example, 12500 becomes "1.250".
			result = new DecimalFormat("0.000").format(price / 10000.0D);
		} else {
			// Null or empty text gives null.
			AppLog.error(TAG, "procPrice--->str==null");
			result = null;
		}
		return result;
	}

	public void clearCtrls() {
		if (this.textViews.size() <= 0) {
			AppLog.error(TAG, "");
		} else {
			for (int index = 0; index < this.textViews.size(); index++) {
				TextView textView = (TextView) this.textViews.get(index);
				textView.setText("");
				textView.setTextColor(getResources().getColor(R.color.hk10_broker));
			}
		}
	}

	final void requestData(String code) {
		// A null or empty code sends nothing and shows no dialog.
		if ((code==null)||(code.length() <= 0)) {}
		else {
			showProgress();
			// Replies now go to this table's handler until handleUpdateMessage hands the main
			// handler back to parentHandler.
			this.app.setMainHandler(this.handler);
			RequestSender.sendBrokerRequest(this.app.m_NetClient, code);
		}
	}

	public void setHandler(Handler handler) {
		// The handler is stored as parentHandler, not handler, which stays this table's own
		// message handler.
		this.parentHandler = handler;
	}

	public void setApp(QLMobile app) {
		this.app = app;
	}

	protected void handleUpdateMessage(Message message) {
		// Only messages with arg1 equal to 8 are handled; all others are ignored.
		if (message.arg1 == 8) {
			hideProgress();
			BrokerInfo config = app.brokerInfo.getCurrent();
			AppLog.debug(
					TAG,
					new StringBuilder().append("MSG_UPDATE_DATA--->8, obj start = ").append(config.start).append(", end = ")
					.append(config.end).append(", name_short = ").append(config.nameShort).append(", name = ").append(config.name).append(", code = ")
					.append(config.code).toString());
			// Returning here leaves the app's main handler set to this table's handler.
			if (this.currentButton == null) {
				AppLog.error(TAG, "proc_MSG_UPDATE_DATA--->m_cur_btn==null");
				return;
			}
			// Builds a two-line popup with the short name above the full name.
			showPopup(this.currentButton, null,config.nameShort,config.name, false);

			this.app.setMainHandler(this.parentHandler);
		}
	}

	final void showPopup(View anchor, String text,String shortName,String name,boolean singleLine) {
		TextView textView = null;
		// Only one popup is open at a time, so any popup already showing is closed first.
		if ((this.popupWindow != null) && (this.popupWindow.isShowing())) {
			this.popupWindow.dismiss();
		}
		View content;
		if (singleLine) {
			textView = new TextView(this.context);
			content = textView;
			textView.setTextColor(Color.BLACK);
			textView.setBackgroundColor(Color.WHITE);
			textView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			textView.setPadding(5, 0, 5, 0);
			textView.setText(text);

		} else {
			LinearLayout layout = new LinearLayout(this.context);
			content = layout;
			layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setGravity(Gravity.CENTER_HORIZONTAL);
			TextView shortNameView = new TextView(this.context);
			shortNameView.setTextColor(Color.BLACK);
			shortNameView.setBackgroundColor(-13059073);
			shortNameView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			shortNameView.setGravity(Gravity.CENTER);
			shortNameView.setPadding(5, 0, 5, 0);
			shortNameView.setText(shortName);
			layout.addView(shortNameView);
			textView = new TextView(this.context);
			textView.setTextColor(Color.BLACK);
			textView.setBackgroundColor(Color.WHITE);
			textView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			textView.setText(name);
			textView.setGravity(Gravity.CENTER);
			textView.setPadding(5, 0, 5, 0);
			layout.addView(textView);
		}
		this.popupWindow = new PopupWindow(content, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The background drawable lets touches outside the popup, enabled next, close it.
		this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
		this.popupWindow.setOutsideTouchable(true);
		this.popupWindow.showAsDropDown(anchor, 0, 0);
	}

	public void dismissPopup() {
		if ((this.popupWindow != null) && (this.popupWindow.isShowing())) {
			this.popupWindow.dismiss();
		}
	}

	protected void showProgress() {
		// hideProgress clears the field, also after the user cancelled the dialog, so a fresh
		// dialog is built on each call.
		hideProgress();
		if (this.progressDialog == null) {
			// The dialog is attached to app.mainTabHost, so setApp must have been called first.
			this.progressDialog = new Dialog(this.app.mainTabHost, R.style.Theme_TransparentDialog);
			this.progressDialog.setContentView(R.layout.progress_dialog);
			this.progressDialog.setCancelable(true);
			this.progressDialog.show();
		}
	}

	protected void hideProgress() {
		// Cancel and dismiss run only while the dialog is showing.
		if ((this.progressDialog != null) && (this.progressDialog.isShowing())) {
			this.progressDialog.cancel();
			this.progressDialog.dismiss();
		}
		this.progressDialog = null;
	}
}
