/*
 * Holds a fund permission value; clear resets it to zero.
 */
package obnonia.qlmobile.model;

// 行情帐户状态
public class AccountStatus {
	public int fundRight;

	public void clear() {
		fundRight = 0;
	}
}
