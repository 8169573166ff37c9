/*
 * Packs a PacketHead's fields into the 16-byte header layout given below and unpacks them again.
 * write is public and fills a caller's buffer at any offset. read is package-private and
 * overwrites every field from received bytes.
 */
package obnonia.qlmobile.net;

/**
 * 16 字节包头（小端）：0 主类型，1 子类型，2-5 会话号，6-7 数据长度，8 加密(低4位)与压缩(高4位)，
 * 9 错误标志(低4位)与数据标志(高4位)，10-11 返回码，12 包数，13 包序号，14 页号，15 请求码。
 */
public class PacketHead {
	public int mainType;
	public int childType;
	public int sessionId;
	public int dataLen;
	public int crypt;
	public int zip;
	public int errorFlag;
	public int retCode;
	public int dataFlag;
	public int packNum = 1;
	public int packIndex;
	public int pageId;
	public int requestCode;

	public void write(byte[] b, int off) {
		b[off] = (byte) mainType;
		b[off + 1] = (byte) childType;
		ByteUtil.putInt(b, off + 2, sessionId);
		ByteUtil.putShort(b, off + 6, (short) dataLen);
		// Each nibble pair shares one byte, so crypt and zip must stay within 0 to 15. For
		// example, crypt 1 with zip 1 gives 0x11, and a larger value reaches into the other half.
		b[off + 8] = (byte) (crypt | zip << 4);
		b[off + 9] = (byte) (errorFlag | dataFlag << 4);
		ByteUtil.putShort(b, off + 10, (short) retCode);
		b[off + 12] = (byte) packNum;
		b[off + 13] = (byte) packIndex;
		b[off + 14] = (byte) pageId;
		b[off + 15] = (byte) requestCode;
	}

	void read(byte[] b, int off) {
		// Single bytes are masked with 0xff so that values 128 to 255 come back positive rather
		// than negative.
		mainType = b[off] & 0xff;
		childType = b[off + 1] & 0xff;
		sessionId = ByteUtil.getInt(b, off + 2);
		dataLen = ByteUtil.readValue(b, off + 6);
		crypt = b[off + 8] & 0xf;
		zip = (b[off + 8] & 0xff) >> 4;
		errorFlag = b[off + 9] & 0xf;
		dataFlag = (b[off + 9] & 0xff) >> 4;
		retCode = ByteUtil.readValue(b, off + 10);
		packNum = b[off + 12] & 0xff;
		packIndex = b[off + 13] & 0xff;
		pageId = b[off + 14] & 0xff;
		requestCode = b[off + 15] & 0xff;
	}
}
