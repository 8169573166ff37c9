/*
 * One watch-list entry. Entries are matched by code plus market when names are refreshed.
 */
package obnonia.qlmobile.model;

// 自选股的一项
public class MyStockItem {
	public byte market;
	public int type;
	public String code = "";
	public String name = "";
}
