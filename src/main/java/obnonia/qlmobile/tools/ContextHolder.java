/*
 * One eagerly created instance keeps the last context passed to init; calling init again replaces
 * it.
 */
package obnonia.qlmobile.tools;

import android.content.Context;

// 保存应用的 Context
public class ContextHolder {
	private static final ContextHolder instance = new ContextHolder();
	private Context context;

	public static ContextHolder getInstance() {
		return instance;
	}

	public void init(Context context) {
		this.context = context;
	}
}
