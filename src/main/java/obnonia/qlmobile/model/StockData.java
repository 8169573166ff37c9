/*
 * Mutable quote snapshot that PacketDecoder.toStock fills field by field, so any field absent from
 * a response keeps its earlier value. Scalar fields hold the parsed numbers, while values keeps
 * each field's raw text for getItem to display. The helper predicates read type, the order-book
 * arrays and the code and name; the nested classes carry auction, volatility-control and
 * market-status data.
 */
package obnonia.qlmobile.model;

import android.graphics.Color;

import java.util.HashMap;

import obnonia.qlmobile.data.ValueItem;

// 一只证券的行情：代码、市场、名称、类型，价格为整数（除以 10 的小数位次方得元）
public class StockData {
	// 市场 1 沪，2 深，3 港
	private static final String[] MARKET_NAMES = { "", "上海", "深圳", "香港" };

	public String code = "";
	public byte market;
	public String name = "";
	public int type; // 0 指数，1 A股，2 港股，3 期货
	public int lastPrice; // 现价
	public int prevClose; // 昨收
	public int openPrice;
	public int highPrice;
	public int lowPrice;
	public long volume;
	public long amount;
	/**
	 * These start with five levels each, but toStock may replace them with longer arrays when a
	 * response lists more values.
	 */
	public int[] buyPrices = new int[5];
	public int[] buyVolumes = new int[5];
	public int[] sellPrices = new int[5];
	public int[] sellVolumes = new int[5];
	public int[] buyBrokers = new int[40];
	public int[] sellBrokers = new int[40];
	public int lotSize;
	public int decimals = 2;
	public int priceDigits = 2;
	/**
	 * Kept in step with decimals 2: a price of 1234 at scale 100 means 12.34. toStock resets
	 * decimals, priceDigits and priceScale together.
	 */
	public long priceScale = 100;
	public long volumeUnit = 1;
	public int volumeDigits;
	public int marketDate;
	public int marketTime;
	public CasInfo casInfo = new CasInfo();
	public VcmInfo vcmInfo = new VcmInfo();
	public MarketInfo marketInfo = new MarketInfo();
	// 其余字段的显示文本，键为字段号
	public HashMap<Integer, String> values = new HashMap<>();

	public boolean isIndex() {
		return type == 0;
	}

	public boolean isFutures() {
		return type == 3;
	}

	// 没有任何一档买卖价
	public boolean hidesOrderBook() {
		for (int i = 0; i < buyPrices.length; i++) {
			if (buyPrices[i] != 0) {
				return false;
			}
		}
		for (int i = 0; i < sellPrices.length; i++) {
			if (sellPrices[i] != 0) {
				return false;
			}
		}
		return true;
	}

	// 查无此证券时服务器回的空记录
	public boolean isInvalid() {
		// True when either string is empty, so a freshly built object with its default empty
		// strings also counts as invalid.
		return code.length() == 0 || name.length() == 0;
	}

	public String getMarketName() {
		// Market 0, negative bytes, or 4 and up give empty text instead of an index error.
		return market > 0 && market < MARKET_NAMES.length ? MARKET_NAMES[market] : "";
	}

	public ValueItem getItem(int id) {
		String value = values.get(id);
		// A missing or empty value shows as "--", and the color is white in every case.
		return new ValueItem(value == null || value.length() == 0 ? "--" : value, Color.WHITE);
	}

	// 集合竞价：flag 为 'Y' 时有效；方向 'N' 'B' 'S'
	public static class CasInfo {
		public char flag = 'N';
		public int refPrice;
		public int lowerPrice;
		public int upperPrice;
		public char orderImbalanceDirection;
		public long orderImbalanceQuantity;

		@Override
		public String toString() {
			return flag + "," + refPrice + "," + lowerPrice + "," + upperPrice + "," + orderImbalanceDirection + "," + orderImbalanceQuantity;
		}
	}

	// 市调机制：flag 为 'Y' 时有效，时间为 HHmmss
	public static class VcmInfo {
		public char flag = 'N';
		public int refPrice;
		public int lowerPrice;
		public int upperPrice;
		public int startTime;
		public int endTime;

		@Override
		public String toString() {
			return flag + "," + refPrice + "," + lowerPrice + "," + upperPrice + "," + startTime + "-" + endTime;
		}
	}

	// 市场状态：0 为连续交易，其他为竞价时段
	public static class MarketInfo {
		public int status;

		public boolean checkMarketStatus() {
			return status != 0;
		}

		@Override
		public String toString() {
			return String.valueOf(status);
		}
	}
}
