/*
 * Name and value pair set by the constructor; both fields stay reassignable.
 */
package obnonia.qlmobile.trade.data;

// 交易服务器地区：名称与值（0 全部，1 大陆，2 香港）
public class ServerRegion {
	public String name;
	public int value;

	public ServerRegion(String name, int value) {
		this.name = name;
		this.value = value;
	}
}
