/*
 * Pairs an Android Context with an app version code; both are fixed at construction.
 */
package obnonia.qlmobile.data;

import android.content.Context;

// 应用数据所属的上下文与版本号
public class DataCenter {
	final Context context;
	final int versionCode;

	public DataCenter(Context context, int versionCode) {
		this.context = context;
		this.versionCode = versionCode;
	}
}
