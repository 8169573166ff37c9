/*
 * Plain holder of version, device and broker identifiers; strings default to empty text and
 * numbers to zero.
 */
package obnonia.qlmobile.model;

// 登录时上报的应用与设备信息
public class AppInfo {
	public String version = "";
	public String deviceId = "";
	public String deviceToken = "";
	public int tokenSource;
	public int product;
	public int platform;
	public int brokerCode;
	public int brokerCode4x;
	public int branchCode;
	public int extra;
}
