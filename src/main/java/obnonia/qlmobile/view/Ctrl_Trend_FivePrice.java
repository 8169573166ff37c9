/*
 * Shows the right-hand five-level order book of the intraday chart, with two optional auction
 * panels stacked above it. Once XML inflation finishes, onFinishInflate binds every child view
 * into fields. After that, each setStockData call stores the StockData and updateControls redraws
 * the sell and buy rows and the high and low, then calls updateCasAndVcm to decide which auction
 * panel is visible. The CAS panel appears when casInfo.flag is 'Y' and the market status check
 * passes, and the VCM panel can only appear while the CAS panel is GONE. setViewVisibility and
 * onSizeChanged place the panels and the order-book layout by hand with layout() calls.
 */
package obnonia.qlmobile.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import obnonia.qlmobile.model.StockData;
import obnonia.qlmobile.tools.AmountFormat;
import obnonia.qlmobile.tools.AppLog;
import obnonia.qlmobile.tools.NumberFormatter;
import obnonia.qlmobile.tools.TimeFormat;
import obnonia.qlmobile.zhaoyin.hk.R;

/**
 * 分时图，右侧内容五档行情面板
 * 
 */
public class Ctrl_Trend_FivePrice extends LinearLayout
{
	public static final String TAG = Ctrl_Trend_FivePrice.class.getSimpleName();

	/**
	 * Last data passed to setStockData; it stays null until then, and in that case updateControls
	 * only logs an error.
	 */
	private StockData mStockData; // 股票数据内部类实例
	/**
	 * The four row arrays are bound in ID order 1 to 5, so index i shows level i+1 of the matching
	 * StockData array.
	 */
	private TextView[] txt_BuyPrice; // 买入价格
	private TextView[] txt_BuyAmount; // 买入数量
	private TextView[] txt_SellPrice; // 卖出价格
	private TextView[] txt_SellAmount; // 卖出数量

	private TextView txt_Highest; // 最高
	private TextView txt_Lowest; // 最低

	/**
	 * Call-auction container; its visibility also decides whether the VCM panel may show and where
	 * lv_Five is placed.
	 */
	private View mCasLayout; // 集合竞价
	/**
	 * VCM container, shown with a dark red background inside the VCM window or dark grey after it.
	 */
	private View mVcmLayout; // VCM面板
	private TextView mCas_referencePrice; // 集合竞价 参考价
	private TextView mCas_lowerLimitPrice; // 集合竞价 下限价
	private TextView mCas_upperLimitPrice; // 集合竞价 上限价
	private TextView mCas_IEP; // 当前匹配价格
	private TextView mCas_IV; // 当前匹配量
	private TextView mCas_OrderIBQuantity; // 不平衡数量
	private TextView mCas_OrderIBDirection; // 不平衡方向
	private TextView mVcm_Status; // 竞价状态
	private TextView mVcm_referencePrice; // 参考价
	private TextView mVcm_lowerLimitPrice; // 下限价
	private TextView mVcm_upperLimitPrice; // 上限价
	private TextView mVcm_startendTime; // 时间段

	/**
	 * Order-book rows container, moved by setViewVisibility to sit at the top or just below
	 * whichever auction panel is visible.
	 */
	private LinearLayout lv_Five; // 五档行情布局

	protected Context context;

	public Ctrl_Trend_FivePrice(Context context)
	{
		super(context);
		this.context = context;
	}

	public Ctrl_Trend_FivePrice(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();

		// Views are bound only here, after the XML children exist, so setStockData must not be
		// called before inflation has finished.
		initView();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		// Only defers to LinearLayout; the manual positions come from setViewVisibility and
		// onSizeChanged.
		super.onLayout(changed, l, t, r, b);
	}

	/**
	 * 初始化控件
	 */
	public void initView()
	{
		AppLog.info(TAG, "initView");
		setFocusable(true);
		setFocusableInTouchMode(true);

		// initExtras is an empty hook that runs before binding, so an override sees no bound views
		// yet.
		initExtras();

		bindPriceViews();

		bindCasVcmViews();
	}

	public void bindPriceViews()
	{
		// 委买、委卖
		TextView[] txt_SellPrice = { (TextView) findViewById(R.id.maic1_price), (TextView) findViewById(R.id.maic2_price),
				(TextView) findViewById(R.id.maic3_price), (TextView) findViewById(R.id.maic4_price),
				(TextView) findViewById(R.id.maic5_price) };
		TextView[] txt_SellAmount = { (TextView) findViewById(R.id.maic1_amount), (TextView) findViewById(R.id.maic2_amount),
				(TextView) findViewById(R.id.maic3_amount), (TextView) findViewById(R.id.maic4_amount),
				(TextView) findViewById(R.id.maic5_amount) };
		TextView[] txt_BuyPrice = { (TextView) findViewById(R.id.maij1_price), (TextView) findViewById(R.id.maij2_price),
				(TextView) findViewById(R.id.maij3_price), (TextView) findViewById(R.id.maij4_price),
				(TextView) findViewById(R.id.maij5_price) };
		TextView[] txt_BuyAmount = { (TextView) findViewById(R.id.maij1_amount), (TextView) findViewById(R.id.maij2_amount),
				(TextView) findViewById(R.id.maij3_amount), (TextView) findViewById(R.id.maij4_amount),
				(TextView) findViewById(R.id.maij5_amount) };
		// Local arrays are built first and then assigned to the fields, so each field holds
		// exactly five views.
		this.txt_BuyPrice = txt_BuyPrice;
		this.txt_BuyAmount = txt_BuyAmount;
		this.txt_SellPrice = txt_SellPrice;
		this.txt_SellAmount = txt_SellAmount;

		// 最高&最低
		txt_Highest = (TextView) findViewById(R.id.zuigao);
		txt_Lowest = (TextView) findViewById(R.id.zuidi);

		lv_Five = (LinearLayout) findViewById(R.id.lv_five); // 五档行情布局
	}

	/**
	 * 绑定集合竞价、VCM控件
	 */
	private void bindCasVcmViews()
	{
		// Results are not null-checked; updateCasAndVcm and setViewVisibility assume both
		// containers and lv_Five exist.
		mCasLayout = findViewById(R.id.cas_ll);
		mVcmLayout = findViewById(R.id.vcm_ll);
		mCas_referencePrice = (TextView) findViewById(R.id.cas_refPrice_tv);
		mCas_lowerLimitPrice = (TextView) findViewById(R.id.cas_lowerPrice_tv);
		mCas_upperLimitPrice = (TextView) findViewById(R.id.cas_upperPrice_tv);
		mCas_IEP = (TextView) findViewById(R.id.cas_iep_tv);
		mCas_IV = (TextView) findViewById(R.id.cas_iev_tv);
		mCas_OrderIBQuantity = (TextView) findViewById(R.id.cas_orderIBQuantity_tv);
		mCas_OrderIBDirection = (TextView) findViewById(R.id.cas_orderIBDirection_tv);
		mVcm_Status = (TextView) findViewById(R.id.vcm_status_tv);
		mVcm_referencePrice = (TextView) findViewById(R.id.vcm_refPrice_tv);
		mVcm_lowerLimitPrice = (TextView) findViewById(R.id.vcm_lowerPrice_tv);
		mVcm_upperLimitPrice = (TextView) findViewById(R.id.vcm_upperPrice_tv);
		mVcm_startendTime = (TextView) findViewById(R.id.vcm_start_end_time_tv);
	}

	/**
	 * 扩展属性
	 */
	public void initExtras()
	{
	}

	/**
	 * 设置股票数据对象
	 * 
	 * @param stockData
	 */
	public void setStockData(StockData stockData)
	{
		// Only the reference is stored, and the redraw happens at once; later changes to the same
		// object show only on the next update.
		mStockData = stockData;
		updateControls();
	}

	/**
	 * 更新五档信息
	 */
	public void updateControls()
	{
		// With null data, every view keeps its previous text.
		if (mStockData == null)
			AppLog.error(TAG, "updateCtrls--->mStockData == null");
		else
		{
			String sWeiB = new String(); // 委买字符串
			String text;
			// Loops run to the data arrays' lengths but index five-element view arrays, so the
			// price arrays must have at most five entries and the volume arrays at least as many
			// as the prices.
			for (int i = 0; i < mStockData.sellPrices.length; i++)
			{
				// 委卖价格
				text = NumberFormatter.formatPrice(mStockData.sellPrices[i], 0, mStockData.priceDigits, mStockData.priceScale);
				txt_SellPrice[i].setText(text);
				txt_SellPrice[i].setTextColor(NumberFormatter.getPriceColor(mStockData.sellPrices[i], mStockData.prevClose));
				// Font size depends on text length: up to 3 characters keeps 12, 4 or 5 uses
				// font_xsmall, and 6 or more uses font_xxsmall. For example, "10.25" has 5
				// characters and gets font_xsmall, while "102.500" has 7 and gets font_xxsmall.
				int fontSize = 12;// 默认字体大小
				if (text.length() >= 4 && text.length() <= 5)
				{
					fontSize = (int) getResources().getDimension(R.dimen.font_xsmall); // 字体过大就缩小
				}
				else if (text.length() > 5)
				{
					fontSize = (int) getResources().getDimension(R.dimen.font_xxsmall); // 字体过大就缩小
				}
				// getDimension returns pixels (cast to int, truncating), and COMPLEX_UNIT_PX
				// matches it, so the default 12 is also raw pixels.
				txt_SellPrice[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
				// 委卖数量
				text = NumberFormatter.formatVolume(mStockData.sellVolumes[i], mStockData.volumeUnit, mStockData.volumeDigits, 6, false);
				txt_SellAmount[i].setText(text);
				// Volumes are drawn white whatever their value; only prices get a colour from
				// comparison with prevClose.
				txt_SellAmount[i].setTextColor(Color.WHITE);
				// Reset before the volume's own length check, so the price's size does not carry
				// over to the amount.
				fontSize = 12; // 默认字体大小
				if (text.length() >= 4 && text.length() <= 5)
				{
					fontSize = (int) getResources().getDimension(R.dimen.font_xsmall); // 字体过大就缩小
				}
				else if (text.length() > 5)
				{
					fontSize = (int) getResources().getDimension(R.dimen.font_xxsmall); // 字体过大就缩小
				}
				txt_SellAmount[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
			}
			// The buy side repeats the sell-side steps, including the same length-based font rule.
			for (int i = 0; i < mStockData.buyPrices.length; i++)
			{
				// 委买价格
				text = NumberFormatter.formatPrice(mStockData.buyPrices[i], 0, mStockData.priceDigits, mStockData.priceScale);
				txt_BuyPrice[i].setText(text);
				txt_BuyPrice[i].setTextColor(NumberFormatter.getPriceColor(mStockData.buyPrices[i], mStockData.prevClose));
				int fontSize = 12;// 默认字体大小
				if (text.length() >= 4 && text.length() <= 5)
				{
					fontSize = (int) getResources().getDimension(R.dimen.font_xsmall); // 字体过大就缩小
				}
				else if (text.length() > 5)
				{
					fontSize = (int) getResources().getDimension(R.dimen.font_xxsmall); // 字体过大就缩小
				}
				txt_BuyPrice[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
				// 委买数量
				text = NumberFormatter.formatVolume(mStockData.buyVolumes[i], mStockData.volumeUnit, mStockData.volumeDigits, 6, false);
				txt_BuyAmount[i].setText(text);
				txt_BuyAmount[i].setTextColor(Color.WHITE);
				fontSize = 12; // 默认字体大小
				if (text.length() >= 4 && text.length() <= 5)
				{
					fontSize = (int) getResources().getDimension(R.dimen.font_xsmall); // 字体过大就缩小
				}
				else if (text.length() > 5)
				{
					fontSize = (int) getResources().getDimension(R.dimen.font_xxsmall); // 字体过大就缩小
				}
				txt_BuyAmount[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
			}

			// High and low pass lastPrice where the book rows pass 0 as formatPrice's second
			// argument, and they are coloured against prevClose like the book prices.
			txt_Highest.setText(NumberFormatter.formatPrice(mStockData.highPrice, mStockData.lastPrice, mStockData.priceDigits, mStockData.priceScale));
			txt_Highest.setTextColor(NumberFormatter.getPriceColor(mStockData.highPrice, mStockData.prevClose));

			txt_Lowest.setText(NumberFormatter.formatPrice(mStockData.lowPrice, mStockData.lastPrice, mStockData.priceDigits, mStockData.priceScale));
			txt_Lowest.setTextColor(NumberFormatter.getPriceColor(mStockData.lowPrice, mStockData.prevClose));

			// Auction panels are refreshed last, and only when data is present.
			updateCasAndVcm();
		}
	}

	/**
	 * 集合竞价：cas 为最高优先级，cas优先级高于vcm
	 */
	private void updateCasAndVcm()
	{
		// These log lines dereference marketInfo, casInfo and vcmInfo, so all three must be
		// non-null before this method runs.
		AppLog.debug("marketinfo:"+mStockData.marketInfo.toString());
		AppLog.debug("cas:"+mStockData.casInfo.toString());
		AppLog.debug("vcm:"+mStockData.vcmInfo.toString());
		AppLog.debug("checkMarketStatus:"+mStockData.marketInfo.checkMarketStatus());
		AppLog.debug("行情时间:"+mStockData.marketDate+":"+mStockData.marketTime);
		
		// The CAS panel is decided first because the VCM check below reads its visibility.
		if (mStockData.casInfo.flag == 'Y' && mStockData.marketInfo.checkMarketStatus())
		{
			mCasLayout.setBackgroundColor(Color.rgb(0, 0, 51)); // 背景变深蓝色
			setViewVisibility(mCasLayout, View.VISIBLE); // 显示集合竞价
			// Each CAS value gets a trailing space, as do the other CAS text fields below.
			mCas_referencePrice.setText(NumberFormatter.formatRefPrice(mStockData.casInfo.refPrice, 0, mStockData.priceDigits, mStockData.priceScale) + " "); // 参考价
			mCas_lowerLimitPrice.setText(NumberFormatter.formatRefPrice(mStockData.casInfo.lowerPrice, 0, mStockData.priceDigits, mStockData.priceScale) + " "); // 下限价
			mCas_upperLimitPrice.setText(NumberFormatter.formatRefPrice(mStockData.casInfo.upperPrice, 0, mStockData.priceDigits, mStockData.priceScale) + " "); // 上限价

			// Only level one of each side is used here, so buyPrices, sellPrices and both volume
			// arrays need at least one element.
			int wei_buy_price = mStockData.buyPrices[0]; // 委买 第一档 买入价格
			int wei_sell_price = mStockData.sellPrices[0]; // 委卖 第一档 卖出价格
			long wei_buy_amount = mStockData.buyVolumes[0]; // 委买 第一档 买入量
			long wei_sell_amount = mStockData.sellVolumes[0]; // 委卖 第一档 卖出量
			// The matching price is shown only when both best prices are non-zero and equal. Any
			// other case shows the symbol_3 string for the price and the zero string for the
			// volume.
			if (wei_buy_price != 0 && wei_sell_price != 0)
			{
				if (wei_buy_price == wei_sell_price)
				{
					mCas_IEP.setText(NumberFormatter.formatPrice(wei_buy_price, 0, mStockData.priceDigits, mStockData.priceScale) + " "); // 当前匹配价格
					// 存在有委托买入数量大于委托卖出时，取委托卖出数量；
					// 存在有委托卖出数量大于委托买入时，取委托买入数量
					if (wei_buy_amount <= wei_sell_amount)
					{
						// For example, buy 2000 against sell 3000 at the same price shows 2000. On
						// a tie the buy volume is used, which has the same value.
						mCas_IV.setText(AmountFormat.formatAmount(String.valueOf(wei_buy_amount)) + " "); // 当前匹配量
					}
					else
					{
						mCas_IV.setText(AmountFormat.formatAmount(String.valueOf(wei_sell_amount)) + " "); // 当前匹配量
					}
				}
				else
				{
					mCas_IEP.setText(getResources().getString(R.string.symbol_3) + " ");
					mCas_IV.setText(getResources().getString(R.string.zero) + " ");
				}
			}
			else
			{
				mCas_IEP.setText(getResources().getString(R.string.symbol_3) + " ");
				mCas_IV.setText(getResources().getString(R.string.zero) + " ");
			}
			// Only 'N', 'B' and 'S' show a direction label with the quantity; any other character
			// shows symbol_3 in both fields.
			if (mStockData.casInfo.orderImbalanceDirection == 'N')
			{
				mCas_OrderIBDirection.setText(getResources().getString(R.string.cas_OrderIBDirection_N) + " ");
				mCas_OrderIBQuantity.setText(AmountFormat.formatAmount(String.valueOf(mStockData.casInfo.orderImbalanceQuantity)) + " ");
			}
			else if (mStockData.casInfo.orderImbalanceDirection == 'B')
			{
				mCas_OrderIBDirection.setText(getResources().getString(R.string.cas_OrderIBDirection_B) + " ");
				mCas_OrderIBQuantity.setText(AmountFormat.formatAmount(String.valueOf(mStockData.casInfo.orderImbalanceQuantity)) + " ");
			}
			else if (mStockData.casInfo.orderImbalanceDirection == 'S')
			{
				mCas_OrderIBDirection.setText(getResources().getString(R.string.cas_OrderIBDirection_S) + " ");
				mCas_OrderIBQuantity.setText(AmountFormat.formatAmount(String.valueOf(mStockData.casInfo.orderImbalanceQuantity)) + " ");
			}
			else
			{
				mCas_OrderIBDirection.setText(getResources().getString(R.string.symbol_3) + " ");
				mCas_OrderIBQuantity.setText(getResources().getString(R.string.symbol_3) + " ");
			}
		}
		else
		{
			// Hiding the CAS panel also re-places lv_Five through setViewVisibility.
			setViewVisibility(mCasLayout, View.GONE);
		}

		// VCM can show only while CAS is GONE, so CAS outranks VCM; if the VCM flag is not 'Y',
		// the panel is hidden.
		if (mStockData.vcmInfo.flag == 'Y' && mCasLayout.getVisibility() == View.GONE)
		{
			// 判断行情时间 是否 处于 start_time和end_time的一段时间内
			int start_time = mStockData.vcmInfo.startTime;
			int end_time = mStockData.vcmInfo.endTime;
			// marketTime is compared directly with the VCM start and end values, so all three must
			// use the same time encoding.
			int hqTime = mStockData.marketTime;
			// VCM 显示两种情况 1.VCM start_time<= 行情时间 <= VCM end_time 2.VCM end_time< 行情时间
			if (start_time != 0 && end_time != 0 && start_time <= hqTime && hqTime <= end_time)
			{
				// This is the in-window case: start and end are both non-zero and start <=
				// marketTime <= end. For example, start 1000, end 1005 and time 1003 show the dark
				// red panel with vcm_status_1.
				setViewVisibility(mVcmLayout, View.VISIBLE); // 显示VCM面板
				mVcmLayout.setBackgroundColor(Color.rgb(102, 0, 0)); // 背景变深红色
				mVcm_Status.setText(getResources().getString(R.string.vcm_status_1)); // 竞价状态
				updateVcmTexts();
			}
			else if (end_time == 0 || hqTime <= end_time || mStockData.marketInfo.checkMarketStatus())
			{
				// The panel is hidden when end is unset, the time has not passed end, or the
				// market status check passes. For example, start 0, end 1005 and time 1003 land
				// here.
				setViewVisibility(mVcmLayout, View.GONE);
			}
			else
			{
				// Reached only when end is non-zero, marketTime is past end and checkMarketStatus
				// is false. For example, end 1005 and time 1010 show the dark grey panel with
				// vcm_status_2.
				setViewVisibility(mVcmLayout, View.VISIBLE); // 显示VCM面板
				mVcmLayout.setBackgroundColor(Color.rgb(51, 51, 51)); // 背景变深灰色
				mVcm_Status.setText(getResources().getString(R.string.vcm_status_2)); // 竞价状态
				updateVcmTexts();
			}
		}
		else
		{
			setViewVisibility(mVcmLayout, View.GONE);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		// Each of the first three children is measured at the new width with unbounded height to
		// learn its natural height, so the view needs at least three children.
		int widthSpec = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
		int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		getChildAt(0).measure(widthSpec, heightSpec);
		getChildAt(1).measure(widthSpec, heightSpec);
		getChildAt(2).measure(widthSpec, heightSpec);
		int child0Width = getChildAt(0).getMeasuredWidth();
		int child0Height = getChildAt(0).getMeasuredHeight();
		int child1Width = getChildAt(1).getMeasuredWidth();
		int child1Height = getChildAt(1).getMeasuredHeight();
		int child2Width = getChildAt(2).getMeasuredWidth();
		int child2Height = getChildAt(2).getMeasuredHeight();
		// Own bounds are set to the sum of the three heights. The CAS panel is then pinned at the
		// top with child 0's size, and the VCM panel directly under it with child 1's height. For
		// example, heights 40, 30 and 200 give a 270-pixel-tall view, with VCM spanning 40 to 70.
		this.layout(0, 0, w, child2Height + child0Height + child1Height);
		mCasLayout.layout(0, 0, child0Width, child0Height);
		mVcmLayout.layout(0, child0Height, child0Width, child0Height + child1Height);
	}

	/**
	 * 动态隐藏和显示面板 ，隐藏时会影响布局，显示时仅顶部出现
	 * 
	 * @param layout
	 * @param visibility
	 */
	private void setViewVisibility(View layout, int visibility)
	{
		// Only GONE and VISIBLE change the panel; any other value leaves it as is, but lv_Five is
		// still re-placed below.
		if (visibility == View.GONE)
		{
			layout.setVisibility(View.GONE); // 隐藏对应面板
		}
		else if (visibility == View.VISIBLE) // 显示操作
		{
			layout.setVisibility(View.VISIBLE);
			// A shown VCM panel is moved to the top, keeping its height, because it can only be
			// shown while the CAS panel is GONE.
			if(layout.equals(mVcmLayout)){ // 若显示VCM，需确保显示在顶部
				layout.layout(0, 0, layout.getRight(), layout.getHeight());
			}
		}

		// 如果 集合竞价和VCM都没显示，五档行情从顶部开始布局
		// 如果 其中一个显示，顶部位置作为起始点，五档行情往下移
		if (mCasLayout.getVisibility() == View.GONE && mVcmLayout.getVisibility() == View.GONE)
		{
			// With neither auction panel shown, lv_Five returns to the top at its current size.
			lv_Five.layout(0, 0, lv_Five.getWidth(), lv_Five.getHeight()); // 重新布局就可以了
		}
		else
		{
			// View.VISIBLE is 0 and View.GONE is 8, so the smaller value picks the visible panel;
			// if both are visible, the VCM panel wins the tie.
			View childView = mCasLayout.getVisibility() < mVcmLayout.getVisibility() ? mCasLayout : mVcmLayout;
			// lv_Five is placed under that panel's bottom edge, takes that panel's width and keeps
			// its own height.
			lv_Five.layout(0, childView.getBottom(), childView.getWidth(), childView.getBottom() + lv_Five.getHeight());
		}

	}

	/**
	 * 竞价状态下，VCM面板更新
	 */
	private void updateVcmTexts()
	{
		// VCM 参考
		mVcm_referencePrice.setText(NumberFormatter.formatRefPrice(mStockData.vcmInfo.refPrice, 0, mStockData.priceDigits, mStockData.priceScale) + " ");
		mVcm_lowerLimitPrice.setText(NumberFormatter.formatRefPrice(mStockData.vcmInfo.lowerPrice, 0, mStockData.priceDigits, mStockData.priceScale) + " ");
		mVcm_upperLimitPrice.setText(NumberFormatter.formatRefPrice(mStockData.vcmInfo.upperPrice, 0, mStockData.priceDigits, mStockData.priceScale) + " ");
		// The time range is written as start-end only when both ends are non-zero; otherwise the
		// view keeps its previous text.
		if (mStockData.vcmInfo.startTime != 0 && mStockData.vcmInfo.endTime != 0)
		{
			mVcm_startendTime.setText(TimeFormat.formatTime(mStockData.vcmInfo.startTime) + "-" + TimeFormat.formatTime(mStockData.vcmInfo.endTime));
		}
	}
}
