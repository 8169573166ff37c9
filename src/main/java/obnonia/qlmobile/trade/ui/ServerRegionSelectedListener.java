/*
 * Spinner listener that writes the chosen region's position to the given preferences under
 * "server".
 */
package obnonia.qlmobile.trade.ui;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

/**
 * Server region spinner (broker 103): remembers the chosen position and restores it the next time the screen opens.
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
		// Only the index is stored, so the region list must keep its order for a saved value to
		// mean the same region.
		this.prefs.edit().putInt("server", position).commit();
	}

	public void onNothingSelected(AdapterView<?> parent)
	{
	}
}
