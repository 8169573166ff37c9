/*
 * Process-wide SQLite helper whose database gets no tables on create and no change on upgrade. Its
 * other job is to parse trade.cfg lazily on the first request and then hand every later caller the
 * same TradeLoginConfig.
 */
package obnonia.qlmobile.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import obnonia.qlmobile.config.TradeLoginConfig;
import obnonia.qlmobile.tools.IniConfig;

// 应用的数据库；交易登录配置读自随应用发布的 trade.cfg
public class DbHelper extends SQLiteOpenHelper {
	private static DbHelper instance;
	private final Context context;
	private TradeLoginConfig tradeLoginConfig;

	private DbHelper(Context context) {
		super(context, "qlmobile.db", null, 1);
		this.context = context;
	}

	public static synchronized DbHelper getInstance(Context context) {
		if (instance == null) {
			// Only the application context is kept, so the singleton does not hold an activity
			// alive.
			instance = new DbHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public synchronized TradeLoginConfig getTradeLoginConfig() {
		if (tradeLoginConfig == null) {
			tradeLoginConfig = new TradeLoginConfig(new IniConfig(context, "trade.cfg"));
		}
		return tradeLoginConfig;
	}
}
