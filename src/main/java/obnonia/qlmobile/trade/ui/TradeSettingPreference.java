/*
 * Builds the trade settings screen in code. Each time the screen pauses, it copies the stored lock
 * time and password-confirm flag into fields of the application.
 */
package obnonia.qlmobile.trade.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import obnonia.qlmobile.app.QLMobile;

/**
 * Trade settings ("trade_setting"): the trade lock time (minutes) and confirming the trade password on orders; handed to the application on leaving.
 */
public class TradeSettingPreference extends PreferenceActivity
{
	static final String LOCK_TIMEOUT = "list_trade_setting_lock_password_timeout";
	static final String PASSWORD_COMMIT = "checkbox_trade_setting_password_commit";
	QLMobile app;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		app = (QLMobile) getApplication();
		// The application keeps a reference to the open settings screen.
		app.tradePreference_info = this;
		// This file name must match the one onPause reads; otherwise onPause would only ever get
		// its fallback values.
		getPreferenceManager().setSharedPreferencesName("trade_setting");
		PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);

		ListPreference timeout = new ListPreference(this);
		timeout.setKey(LOCK_TIMEOUT);
		timeout.setTitle("交易锁定时间");
		timeout.setDialogTitle("交易锁定时间");
		timeout.setEntries(new String[] { "1分钟", "5分钟", "10分钟", "30分钟" });
		// The stored values are the minute counts as text, which onPause parses with
		// Integer.valueOf; picking the third entry stores 10.
		timeout.setEntryValues(new String[] { "1", "5", "10", "30" });
		timeout.setDefaultValue("5");
		screen.addPreference(timeout);

		// The order password confirmation can be set only when setting_wtmmqr in trade.cfg is 1
		if (app.settingWtmmqr == 1)
		{
			CheckBoxPreference commit = new CheckBoxPreference(this);
			commit.setKey(PASSWORD_COMMIT);
			commit.setTitle("委托时确认交易密码");
			commit.setDefaultValue(true);
			screen.addPreference(commit);
		}
		setPreferenceScreen(screen);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		SharedPreferences prefs = getSharedPreferences("trade_setting", MODE_PRIVATE);
		// Falls back to 5, the same value as the list's default.
		app.tradeTimeout = Integer.valueOf(prefs.getString(LOCK_TIMEOUT, "5"));
		// Read even when the checkbox was not added, in which case the stored value, or true, is
		// used.
		app.passwordCommit = prefs.getBoolean(PASSWORD_COMMIT, true);
	}
}
