/*
 * Three parallel lists, one entry per cell. RecordListAdapter.fillRow reads index i of each to
 * build cell i.
 */
package obnonia.qlmobile.trade.ui;

import java.util.ArrayList;

// One row of a list: the text, width (pixels) and alignment of each cell
public class RowData {
	public final ArrayList<String> texts = new ArrayList<>();
	public final ArrayList<Integer> widths = new ArrayList<>();
	public final ArrayList<Integer> aligns = new ArrayList<>();

	public void addCell(String text, int width, int align) {
		// null text is stored as an empty string, so cells never get null. All three lists grow
		// together and keep equal lengths.
		texts.add(text == null ? "" : text);
		widths.add(width);
		aligns.add(align);
	}
}
