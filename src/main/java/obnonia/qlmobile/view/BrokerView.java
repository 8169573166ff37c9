/*
 * Shows a stock's broker page by inflating one layout and finding four child controls: a price
 * control, a ten-price board, and two broker scrollers set to type 0 for buy and type 1 for sell.
 * Every child gets the app's current StockData each time the window becomes visible or
 * updateAllData is called. setHandler passes the handler and app down to the scrollers, so it only
 * reaches them after findViews has run.
 */
package obnonia.qlmobile.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.model.StockData;
import obnonia.qlmobile.tools.AppLog;
import obnonia.qlmobile.zhaoyin.hk.R;

public class BrokerView extends LinearLayout
{
	public static final String TAG = BrokerView.class.getSimpleName();
	protected View rootView;
	protected Context context;
	protected QLMobile app;
	protected Handler handler;
	
	StockData stockData;
	private Ctrl_StockPrice stockPriceView;
	private Ctrl_HK10_TenPrice priceBoardView;
	private Ctrl_HK10_Scroller scrollerBuy;
    private Ctrl_HK10_Scroller scrollerSell;
	
	public BrokerView(Context context)
	{
		super(context);
		
		// The application context must be a QLMobile, or this cast throws ClassCastException.
		app = (QLMobile)(context.getApplicationContext());
		this.context = context;
		initView();
	}
	
	public BrokerView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		app = (QLMobile)(context.getApplicationContext());
		this.context = context;
		
		initView();
	}
	
	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		AppLog.info(TAG, "onFinishInflate");
	}
	
	@Override
	protected void onWindowVisibilityChanged(int visibility)
	{
		super.onWindowVisibilityChanged(visibility);
		// GONE does nothing, INVISIBLE only logs, and VISIBLE reloads the current stock and pushes
		// it to every child control.
		if (visibility == GONE) {}
		else
		{
			AppLog.debug(TAG, "onWindowVisibilityChanged");
			
			if (visibility == VISIBLE)
			{
				stockData = app.getCurStock();
				updateAllData();
			}
		}
	}
	
	public void setHandler(Handler handler)
	{
		this.handler = handler;
		
		// Only the two scrollers receive the handler and app; the price view and price board get
		// neither.
		if (this.scrollerBuy != null)
		{
			this.scrollerBuy.setHandler(this.handler);
			this.scrollerBuy.setApp(app);
		}
		
		if (this.scrollerSell != null)
		{
			this.scrollerSell.setHandler(this.handler);
			this.scrollerSell.setApp(app);
		}
	}
	
	public void initView()
	{
		AppLog.info(TAG, "initView");

		setFocusable(true);
		setFocusableInTouchMode(true);

		if (rootView == null)
		{
			// The view is inflated with no parent and then added; addView gives it default
			// LinearLayout params, so getLayoutParams below is not null and can be widened to fill
			// this view.
			rootView = LayoutInflater.from(context).inflate(R.layout.stockinfo_broker, null);
			addView(rootView);
			ViewGroup.LayoutParams lp = rootView.getLayoutParams();
			lp.width = LayoutParams.MATCH_PARENT;
			lp.height = LayoutParams.MATCH_PARENT;
			rootView.setLayoutParams(lp);
		}
		// This empty hook runs after inflation and before the child lookups.
		initExtra();
		
		findViews();
	}
	
	public void findViews()
	{
		stockPriceView = (Ctrl_StockPrice) findViewById(R.id.layout_stockprice);
		if (priceBoardView == null)
		{
			priceBoardView = (Ctrl_HK10_TenPrice) findViewById(R.id.layout_priceboard);
		}
		if (scrollerBuy == null)
		{
			scrollerBuy = (Ctrl_HK10_Scroller) findViewById(R.id.scrolllayout_buy);
			// Type 0 makes this scroller read buyBrokers; the sell scroller below uses type 1 for
			// sellBrokers.
			scrollerBuy.setType(0);
		}
		if (this.scrollerSell == null)
        {
            this.scrollerSell = ((Ctrl_HK10_Scroller)findViewById(R.id.scrolllayout_sell));
            this.scrollerSell.setType(1);
        }
		
		// This clears the board and scroller tables and returns the scrollers to their first page
		// until data arrives.
		refreshCtrls();
	}

	public void initExtra()
	{
	}
	
	public void updateAllData()
	{
		AppLog.debug(TAG, "updateAllData");
		
		stockData = app.getCurStock();
		// Logs the first ten sell prices, so stockData must be non-null and hold at least ten
		// sellPrices; otherwise this throws before any control is updated.
		for(int i=0;i<10;i++)
		{
			
			AppLog.error("当前股票数据brock:", stockData.sellPrices[i]+"");
		}
		if (this.stockPriceView != null)
        {
            this.stockPriceView.setStockData(stockData);
        }
        if (this.priceBoardView != null)
        {
            this.priceBoardView.setStockData(stockData);
        }
        if (this.scrollerBuy != null)
        {
            this.scrollerBuy.setStockData(stockData);
        }
        if (this.scrollerSell != null)
        {
            this.scrollerSell.setStockData(stockData);
        }
	}
	
	public void refreshCtrls()
	{
		if (this.priceBoardView != null)
		{
			this.priceBoardView.resetCtrls();
		}
		if (this.scrollerBuy != null)
		{
			this.scrollerBuy.resetCtrls();
		}
		if (this.scrollerSell != null)
		{
			this.scrollerSell.resetCtrls();
		}
	}
}
