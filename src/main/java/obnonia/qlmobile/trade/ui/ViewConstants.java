/*
 * Holds the gravity shared by the query list's header cells and data cells.
 */
package obnonia.qlmobile.trade.ui;

import android.view.Gravity;

// Display constants of list cells
public class ViewConstants {
	public static final int CELL_ALIGN = Gravity.CENTER;
}
