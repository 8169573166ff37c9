package obnonia.qlmobile.trade.ui;

import android.view.Gravity;

// 列表单元格的显示常量
public class ViewConstants {
	public static final int CELL_ALIGN = Gravity.CENTER;
}
