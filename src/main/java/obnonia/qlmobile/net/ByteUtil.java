/*
 * Static little-endian helpers for packet buffers. No bounds are checked beyond Java's own array
 * checks, so callers must supply positions with enough room. The write, read and copy names are
 * aliases of the put and get methods.
 */
package obnonia.qlmobile.net;

// 字节数组读写，整数按小端序存放
public class ByteUtil {

	public static void putShort(byte[] data, int pos, short value) {
		// The low byte goes first: 0x1234 is stored as 0x34 then 0x12.
		data[pos] = (byte) value;
		data[pos + 1] = (byte) (value >> 8);
	}

	public static short getShort(byte[] data, int pos) {
		// Each byte is masked with 0xff so that a set top bit in the low byte cannot spill into
		// the high byte.
		return (short) ((data[pos] & 0xff) | (data[pos + 1] & 0xff) << 8);
	}

	public static void putInt(byte[] data, int pos, int value) {
		for (int i = 0; i < 4; i++) {
			data[pos + i] = (byte) (value >> (8 * i));
		}
	}

	public static int getInt(byte[] data, int pos) {
		int value = 0;
		// Starts from the highest address and shifts left, so the bytes 0x78 0x56 0x34 0x12 read
		// back as 0x12345678.
		for (int i = 3; i >= 0; i--) {
			value = value << 8 | (data[pos + i] & 0xff);
		}
		return value;
	}

	public static void putLong(byte[] data, int pos, long value) {
		for (int i = 0; i < 8; i++) {
			data[pos + i] = (byte) (value >> (8 * i));
		}
	}

	public static long getLong(byte[] data, int pos) {
		long value = 0;
		for (int i = 7; i >= 0; i--) {
			value = value << 8 | (data[pos + i] & 0xff);
		}
		return value;
	}

	public static byte getByte(byte[] data, int pos) {
		return data[pos];
	}

	// 把 src 从 srcPos 起的 len 个字节写入 data 的 pos 处
	public static void putBytes(byte[] data, int pos, byte[] src, int srcPos, int len) {
		System.arraycopy(src, srcPos, data, pos, len);
	}

	// 把 data 从 pos 起的 len 个字节读到 dst 的 dstPos 处
	public static void getBytes(byte[] data, int pos, byte[] dst, int dstPos, int len) {
		System.arraycopy(data, pos, dst, dstPos, len);
	}

	public static void writeInt(byte[] data, int pos, int value) {
		putInt(data, pos, value);
	}

	public static int readInt(byte[] data, int pos) {
		return getInt(data, pos);
	}

	public static void writeBytes(byte[] data, int pos, byte[] src, int srcPos, int len) {
		putBytes(data, pos, src, srcPos, len);
	}

	public static void readBytes(byte[] data, int pos, byte[] dst, int dstPos, int len) {
		getBytes(data, pos, dst, dstPos, len);
	}

	public static void copyBytes(byte[] data, int pos, byte[] dst, int dstPos, int len) {
		getBytes(data, pos, dst, dstPos, len);
	}

	// 读取 pos 处的无符号 2 字节数值
	public static int readValue(byte[] data, int pos) {
		// The mask drops the sign: bytes 0xFF 0xFF give 65535 here but -1 from getShort.
		return getShort(data, pos) & 0xffff;
	}
}
