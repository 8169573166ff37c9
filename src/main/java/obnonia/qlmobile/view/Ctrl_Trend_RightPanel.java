/*
 * Hosts the trend screen's three right-hand panels in a paged ScrollLayout with three indicator
 * dots. The constructors inflate the layout and bind the child panels. setData stores the
 * StockData and detail list, then updateControls first sets which panels are visible and then
 * passes the data to each bound child. For index data, or data that hides its order book, the
 * order-book and detail panels and the page control are hidden, and the view returns to page 0.
 */
package obnonia.qlmobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import obnonia.qlmobile.model.StockData;
import obnonia.qlmobile.tools.AppLog;
import obnonia.qlmobile.tools.ScrollLayout;
import obnonia.qlmobile.zhaoyin.hk.R;

/**
 * 分时界面右边3个面板
 * 
 */
public class Ctrl_Trend_RightPanel extends RelativeLayout
{
	public static final String TAG = Ctrl_Trend_RightPanel.class.getSimpleName();

	protected Context context; // 上下文
	protected View rootView; // 右边控件布局

	private Ctrl_Trend_SimpleDetail simpleDetail;
	private Ctrl_Trend_FivePrice fivePrice;
	private Ctrl_Trend_ZhubiDetail zhubiDetail;

	ScrollLayout pageScroll;

	StockData stockData;
	private ArrayList detailList;

	/**
	 * 
	 * @param context
	 */
	public Ctrl_Trend_RightPanel(Context context)
	{
		super(context);
		this.context = context;

		// Built in code: both constructors inflate and bind at once, so the child panels exist
		// before any setData call.
		this.initView();
	}

	public Ctrl_Trend_RightPanel(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;

		this.initView();
	}

	/**
	 * 取得界面根布局
	 * 
	 * @return rootView
	 */
	public View getView()
	{
		return rootView;
	}

	/**
	 * 初始化控件
	 */
	public void initView()
	{
		AppLog.info(TAG, "initView");
		setFocusable(true);
		setFocusableInTouchMode(true);

		// This guard keeps a repeated initView from inflating and adding a second copy of the
		// layout.
		if (rootView == null)
		{
			rootView = LayoutInflater.from(context).inflate(R.layout.stockinfo_rightpanel, null);
			addView(rootView);

			// 控件布局
			ViewGroup.LayoutParams mParams = rootView.getLayoutParams();
			mParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			mParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
			rootView.setLayoutParams(mParams);
		}

		initExtras();

		bindViews();
	}

	public void bindViews()
	{
		if (simpleDetail == null)
			simpleDetail = (Ctrl_Trend_SimpleDetail) findViewById(R.id.detail_panel);
		if (fivePrice == null)
			fivePrice = (Ctrl_Trend_FivePrice) findViewById(R.id.fiveprice_panel).findViewById(R.id.layout_fiveprice);
		if (zhubiDetail == null)
			zhubiDetail = (Ctrl_Trend_ZhubiDetail) findViewById(R.id.zhubidetail_panel).findViewById(R.id.layout_zhubidetail);

		ImageView img_page0 = (ImageView) findViewById(R.id.page0); // 滚动条点0
		ImageView img_page1 = (ImageView) findViewById(R.id.page1); // 滚动条点1
		ImageView img_page2 = (ImageView) findViewById(R.id.page2); // 滚动条点2
		pageScroll = (ScrollLayout) findViewById(R.id.scrollLayout);
		// The listener receives this panel and the three dots so that page changes can update
		// them.
		pageScroll.pageListener = new PageIndicatorListener(this,img_page0, img_page1, img_page2);
	}

	public void initExtras()
	{
	}

	/**
	 * 设置数据对象
	 * 
	 * @param stockData
	 * @param detailList
	 */
	public void setData(StockData stockData, ArrayList detailList)
	{
		this.stockData = stockData;
		// Both are stored by reference; detailList is only forwarded to zhubiDetail.
		this.detailList = detailList;
		updateControls();
	}

	/**
	 * 更新面板控件
	 */
	public void updateControls()
	{
		if (stockData == null)
			AppLog.error(TAG, "updateCtrls--->mStockData == null");
		else
		{
			// Visibility is set before the children are filled, so hidden panels still receive the
			// data.
			updatePanelVisibility();
			if (simpleDetail != null)
				simpleDetail.setStockData(stockData);
			if (fivePrice != null)
				fivePrice.setStockData(stockData);
			if (zhubiDetail != null)
				zhubiDetail.setData(stockData, detailList);
		}
	}

	/**
	 * 更新可见性
	 */
	public void updatePanelVisibility()
	{
		boolean donotShow = stockData.isIndex() || stockData.hidesOrderBook();
		if(donotShow)
		{
			findViewById(R.id.fiveprice_panel).setVisibility(View.GONE);
			findViewById(R.id.zhubidetail_panel).setVisibility(View.GONE);
			findViewById(R.id.pagecontrol).setVisibility(View.GONE);
		}
		else
		{
			findViewById(R.id.fiveprice_panel).setVisibility(View.VISIBLE);
			findViewById(R.id.zhubidetail_panel).setVisibility(View.VISIBLE);
			findViewById(R.id.pagecontrol).setVisibility(View.VISIBLE);
		}
		if(donotShow){
			// Returning to page 0 and resetting the dots keeps the view off a page that has just
			// been hidden.
			pageScroll.scrollToPage(0);
			ImageView img_page0 = (ImageView) findViewById(R.id.page0); // 滚动条点0
			ImageView img_page1 = (ImageView) findViewById(R.id.page1); // 滚动条点1
			ImageView img_page2 = (ImageView) findViewById(R.id.page2); // 滚动条点2
			// 初始化滚动条位置
			img_page0.setImageResource(R.drawable.on);
			img_page1.setImageResource(R.drawable.off);
			img_page2.setImageResource(R.drawable.off);
		}
	}

}
