/*
 * Wraps one list that decodePortfolio clears and refills with records.
 */
package obnonia.qlmobile.model;

import java.util.ArrayList;

// 持仓组合的记录
public class CacheData {
	public final ArrayList items = new ArrayList<>();
}
