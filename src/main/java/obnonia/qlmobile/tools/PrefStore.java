/*
 * Opens one private preferences file per name. Each put commits synchronously, each getter reads
 * straight from the file, and getString and getValue behave the same.
 */
package obnonia.qlmobile.tools;

import android.content.Context;
import android.content.SharedPreferences;

// 以名称区分的 SharedPreferences 存取；没有该键时 getString 返回 null
public class PrefStore {
	private final SharedPreferences prefs;

	public PrefStore(Context context, String name) {
		prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public void put(String key, String value) {
		// commit writes before returning; its success flag is ignored.
		prefs.edit().putString(key, value).commit();
	}

	public void put(String key, int value) {
		prefs.edit().putInt(key, value).commit();
	}

	public void putString(String key, String value) {
		put(key, value);
	}

	public String getString(String key) {
		return prefs.getString(key, null);
	}

	public String getValue(String key) {
		return getString(key);
	}

	public int getInt(String key, int def) {
		return prefs.getInt(key, def);
	}
}
