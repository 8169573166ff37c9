/*
 * XOR transform for packet bodies: output byte i is input byte i XOR key byte i mod key length XOR
 * the low byte of i*73+41.
 */
package obnonia.qlmobile.crypto;

/**
 * 对称加解密：每个字节与密钥及其位置生成的流字节异或，同一密钥下加密与解密是同一运算，
 * 结果只取决于字节位置，与长度无关。
 */
public class CipherUtil {
	public static final byte[] KEY = { 0x51, 0x4c, 0x6d, 0x6f, 0x62, 0x69, 0x6c, 0x65, 0x2d, 0x37, 0x19, (byte) 0xa3 };
	public static final byte[] key = KEY;
	public static final byte[] DEFAULT_KEY = KEY;

	// 变换 src 的 len 个字节写入 dst；返回输出长度，len 超过 max 时返回 -1
	public static int transform(byte[] src, int srcOff, int len, byte[] dst, int dstOff, long max, byte[] k) {
		if (len < 0 || len > max)
			return -1;
		for (int i = 0; i < len; i++)
			dst[dstOff + i] = (byte) (src[srcOff + i] ^ k[i % k.length] ^ (i * 73 + 41));
		return len;
	}

	public static int decrypt(byte[] src, int srcOff, int len, byte[] dst, int dstOff, long max, byte[] k) {
		return transform(src, srcOff, len, dst, dstOff, max, k);
	}

	public static int crypt(byte[] src, int srcOff, int len, byte[] dst, int dstOff, long max, byte[] k) {
		return transform(src, srcOff, len, dst, dstOff, max, k);
	}
}
