/*
 * Pairs a display string with a color int for one detail row.
 */
package obnonia.qlmobile.data;

// 详情列表的一项：显示文本与颜色
public class ValueItem {
	public String value;
	public int color;

	public ValueItem(String value, int color) {
		this.value = value;
		this.color = color;
	}
}
