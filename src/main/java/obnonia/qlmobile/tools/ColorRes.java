/*
 * Holds a shared color constant as an ARGB int from android.graphics.Color.
 */
package obnonia.qlmobile.tools;

import android.graphics.Color;

public class ColorRes {
	// 醒目的提示文字颜色
	public static final int highlight = Color.YELLOW;
}
