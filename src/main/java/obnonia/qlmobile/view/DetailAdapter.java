/*
 * Adapts a list of maps into name and value rows, inflating the row layout only when no view is
 * available to reuse.
 */
package obnonia.qlmobile.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import obnonia.qlmobile.zhaoyin.hk.R;

/**
 * Brief detail list: each row has a name (key) and a value (val, in colour color)
 */
class DetailAdapter extends BaseAdapter
{
	final Ctrl_Trend_SimpleDetail detail;
	private final Context context;
	/**
	 * Each entry is a HashMap with "key" as a CharSequence, "val" as a String and "color" as an
	 * Integer. A missing colour fails on unboxing in getView.
	 */
	private final ArrayList items;

	DetailAdapter(Ctrl_Trend_SimpleDetail detail, Context context, ArrayList items)
	{
		this.detail = detail;
		this.context = context;
		this.items = items;
	}

	public int getCount()
	{
		return items.size();
	}

	public Object getItem(int position)
	{
		return items.get(position);
	}

	public long getItemId(int position)
	{
		// The position doubles as the row id.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Recycled rows are refilled in place. A new view is inflated only when none is passed in.
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.stockinfo_detail_item, parent, false);
		HashMap item = (HashMap) items.get(position);
		((TextView) convertView.findViewById(R.id.txt_key)).setText((CharSequence) item.get("key"));
		TextView val = (TextView) convertView.findViewById(R.id.txt_val);
		val.setText((String) item.get("val"));
		val.setTextColor((Integer) item.get("color"));
		return convertView;
	}
}
