/*
 * Inflates one zlib stream in a single call, using a fresh Inflater that is always released in the
 * finally block.
 */
package obnonia.qlmobile.protocol;

import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

// 解压 zlib 格式的包体
public class Decompressor {

	// 把 in 的前 inLen 个字节解压到 out，最多 outMax 个字节；返回解压后的长度，出错时返回 -1
	public int decompress(byte[] in, int inLen, byte[] out, int outMax) {
		Inflater inflater = new Inflater();
		try {
			inflater.setInput(in, 0, inLen);
			int n = inflater.inflate(out, 0, outMax);
			// If the output would exceed outMax, the stream is not finished, so a buffer that is
			// too small also yields -1.
			return inflater.finished() ? n : -1;
		} catch (DataFormatException e) {
			return -1;
		} finally {
			inflater.end();
		}
	}
}
