/*
 * Code and name pair. toString turns a null name into empty text, so the result is then the code
 * plus a trailing space.
 */
package obnonia.qlmobile.data;

// 可交易证券的代码与名称，列表中显示为 "代码 名称"
public class StockPair {
	public String code;
	public String name;

	public StockPair(String code, String name) {
		this.code = code;
		this.name = name;
	}

	@Override
	public String toString() {
		return code + " " + (name == null ? "" : name);
	}
}
