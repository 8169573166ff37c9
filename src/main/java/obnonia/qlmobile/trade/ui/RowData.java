package obnonia.qlmobile.trade.ui;

import java.util.ArrayList;

// 列表中的一行：各单元格的文字、宽度(像素)与对齐方式
public class RowData {
	public final ArrayList<String> texts = new ArrayList<>();
	public final ArrayList<Integer> widths = new ArrayList<>();
	public final ArrayList<Integer> aligns = new ArrayList<>();

	public void addCell(String text, int width, int align) {
		texts.add(text == null ? "" : text);
		widths.add(width);
		aligns.add(align);
	}
}
