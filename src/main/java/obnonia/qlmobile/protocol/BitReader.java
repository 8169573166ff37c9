/*
 * load appends each chunk to one growing array. Every read scans that array from the start for the
 * first item with the requested field number, so when a number repeats, the earliest item wins.
 * reset is needed between messages, or old items keep shadowing new ones.
 */
package obnonia.qlmobile.protocol;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * 以字段号为键的数据流，可分多包载入。每项为 u8 字段号、u16 长度（小端）与该长度的字节；
 * 数值字段是大端位串，日期时间字段为 8 字节：前 4 字节 yyyyMMdd，后 4 字节 HHmmss。
 */
public class BitReader {
	private byte[] data = new byte[0];

	public void reset() {
		data = new byte[0];
	}

	public void load(byte[] buf, int len) {
		int old = data.length;
		data = Arrays.copyOf(data, old + len);
		System.arraycopy(buf, 0, data, old, len);
	}

	// 字段 fid 的值所在位置与长度，没有时返回 null
	private int[] find(int fid) {
		for (int p = 0; p + 3 <= data.length;) {
			int n = (data[p + 1] & 0xff) | (data[p + 2] & 0xff) << 8;
			// An item whose stated length runs past the loaded data is never returned. The scan
			// then steps beyond the end and stops, giving null.
			if ((data[p] & 0xff) == fid && p + 3 + n <= data.length)
				return new int[] { p + 3, n };
			p += 3 + n;
		}
		return null;
	}

	private int bits(int fid, int from, int to) {
		int[] f = find(fid);
		int v = 0;
		// Bytes from..to are folded big-endian, so bytes 01 02 give 258. A missing field gives 0,
		// and a shorter field contributes fewer bytes.
		for (int i = from; f != null && i < Math.min(to, f[1]); i++)
			v = v << 8 | (data[f[0] + i] & 0xff);
		return v;
	}

	public int readBits(int fid) {
		return bits(fid, 0, 4);
	}

	public int readDate(int fid) {
		return bits(fid, 0, 4);
	}

	public int readTime(int fid) {
		return bits(fid, 4, 8);
	}

	public String readString(int fid) {
		int[] f = find(fid);
		return f == null ? "" : new String(data, f[0], f[1], StandardCharsets.UTF_8);
	}
}
