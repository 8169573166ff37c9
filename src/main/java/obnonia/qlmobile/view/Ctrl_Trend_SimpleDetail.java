/*
 * Fills a list of label and value rows for the current stock, choosing one of three label and key
 * tables by instrument type. setStockData stores the data, and updateControls rebuilds the shared
 * item list. It writes the values straight into rows already on screen, then notifies the adapter
 * so the remaining rows render.
 */
package obnonia.qlmobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import obnonia.qlmobile.model.StockData;
import obnonia.qlmobile.data.ValueItem;
import obnonia.qlmobile.tools.AppLog;
import obnonia.qlmobile.tools.NumberFormatter;
import obnonia.qlmobile.zhaoyin.hk.R;

public class Ctrl_Trend_SimpleDetail extends LinearLayout
{
	public static final String TAG = Ctrl_Trend_SimpleDetail.class.getSimpleName();

	// 标准
	private static final CharSequence[] defaultLabels = { "涨停", "跌停", "量比", "委比", "外盘", "内盘", "换手", "净资", "市盈", "收益", "股本",
			"流通" };
	/**
	 * Keys passed to StockData.getItem, one per label above.
	 */
	private static final int[] defaultKeyIds = { 70, 71, 14, 40, 75, 62, 15, 87, 16, 88, 83, 80 };

	// 指数
	private static final CharSequence[] indexLabels = { "委比", "委差", "外盘", "内盘", "上涨", "平盘", "下跌", "换手", "市盈", "市值", "总市值" };
	private static final int[] indexKeyIds = { 40, 41, 75, 62, 42, 43, 44, 15, 16, 84, 85 };

	// 持仓
	private static final CharSequence[] positionLabels = { "持仓", "结算", "昨持", "昨结", "开仓", "平仓", "现开", "现平", "均价", "仓差", "外盘", "内盘" };
	private static final int[] positionKeyIds = { 501, 503, 504, 163, 505, 506, 507, 508, 18, 502, 75, 62 };

	private ListView listView; // 详细列表
	private DetailAdapter adapter;
	private ArrayList items;
	protected Context context;
	StockData stockData; // 数据对象

	public Ctrl_Trend_SimpleDetail(Context context)
	{
		super(context);
		this.context = context;
	}

	public Ctrl_Trend_SimpleDetail(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		initView();
	}

	/**
	 * 初始化控件
	 */
	public void initView()
	{
		AppLog.info(TAG, "initView");
		setFocusable(true);
		setFocusableInTouchMode(true);

		initExtras();

		bindViews();
	}

	public void bindViews()
	{
		listView = (ListView) findViewById(R.id.listview); // 详细列表
		// The same list object is handed to the adapter and later only cleared and refilled, so
		// each update reaches the adapter without rebinding.
		items = new ArrayList<HashMap<String, Object>>();
		adapter = new DetailAdapter(this, context, items);
		listView.setAdapter(adapter);
		listView.setDivider(null);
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
		this.stockData = stockData;
		updateControls();
	}

	public void updateControls()
	{
		AppLog.debug(TAG, "updateCtrls");
		// With null data the list keeps its previous rows.
		if (stockData == null)
			AppLog.error(TAG, "updateCtrls--->mStockData == null");
		else
		{

			items.clear();

			CharSequence[] labels;
			int[] keyIds;

			// Futures are checked before index, so data that reports both uses the position table.
			if (stockData.isFutures())
			{
				labels = positionLabels;
				keyIds = positionKeyIds;
			}
			else if (stockData.isIndex())
			{
				labels = indexLabels;
				keyIds = indexKeyIds;
			}
			else
			{
				labels = defaultLabels;
				keyIds = defaultKeyIds;
			}

			for (int i = 0; i < keyIds.length; i++)
			{
				ValueItem item = stockData.getItem(keyIds[i]);
				HashMap<String, Object> entry = new HashMap<String, Object>();
				entry.put("key", labels[i]);
				entry.put("id", keyIds[i]);

				if (keyIds[i] == 5)
				{
					// Colour here comes from lastPrice against prevClose instead of the item's own
					// colour.
					item.color = NumberFormatter.getPriceColor(stockData.lastPrice, stockData.prevClose);
				}
				else if ((keyIds[i] == 15 || keyIds[i] == 40) && !item.value.startsWith("--"))
				{
					// Values for keys 15 and 40 get a percent sign unless they start with "--".
					// For example, "1.23" becomes "1.23%", while "--" stays as is; the ValueItem's
					// own value is modified.
					item.value += "%";
				}

				entry.put("val", item.value);
				entry.put("color", item.color);

				items.add(entry);

				View view = null;
				// Rows already created are updated in place through getChildAt at the entry's
				// index, so on-screen text changes at once; other rows come from the adapter after
				// notifyDataSetChanged.
				if (entry != null && (view = listView.getChildAt(i)) != null)
				{
					TextView key = (TextView) view.findViewById(R.id.txt_key);
					key.setText(labels[i]);
					TextView val = (TextView) view.findViewById(R.id.txt_val);
					val.setText(item.value);
					val.setTextColor(item.color);
				}
			}

			adapter.notifyDataSetChanged();
		}
	}
}
