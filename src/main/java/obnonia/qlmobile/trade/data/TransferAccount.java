/*
 * Strings start empty and ints zero; the class holds no behaviour.
 */
package obnonia.qlmobile.trade.data;

// 可转帐的资金帐号：帐号、显示名、类型与币种
public class TransferAccount {
	public String account = "";
	public String displayName = "";
	public int type;
	public int moneyType;
}
