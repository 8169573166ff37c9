package obnonia.qlmobile.trade.ui;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

/**
 * 服务器地区下拉框（券商 103）：记住所选位置，下次打开时恢复。
 */
class ServerRegionSelectedListener implements AdapterView.OnItemSelectedListener
{
	final TradeLoginActivity activity;
	final SharedPreferences prefs;

	ServerRegionSelectedListener(TradeLoginActivity activity, SharedPreferences prefs)
	{
		this.activity = activity;
		this.prefs = prefs;
	}

	public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
		this.prefs.edit().putInt("server", position).commit();
	}

	public void onNothingSelected(AdapterView<?> parent)
	{
	}
}
