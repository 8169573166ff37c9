/*
 * Mutable holder: fields is final, but its map entries stay changeable.
 */
package obnonia.qlmobile.model;

import java.util.HashMap;

// 应答中的一条记录：类型（字段 4）、代码（字段 1）与全部字段的文本
public class StockItem {
	public int type;
	public String symbol;
	public final HashMap<Integer, String> fields = new HashMap<>();
}
