/*
 * Holds one broker record filled field by field from a response; its strings start empty rather
 * than null.
 */
package obnonia.qlmobile.data;

/**
 * 经纪查询（0x91/8）的应答：经纪代码、编号范围、简称和全称
 */
public class BrokerInfo
{
	public String code = "";
	public int start;
	public int end;
	public String nameShort = "";
	public String name = "";

	/** 最近一次应答填入的就是本对象 */
	public BrokerInfo getCurrent()
	{
		return this;
	}
}
