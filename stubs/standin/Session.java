// Stand-in for the app's servers: one client connection, read packet by packet and answered by the desks.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.zip.Deflater;

import obnonia.qlmobile.crypto.CipherUtil;
import obnonia.qlmobile.net.PacketDecoder;
import obnonia.qlmobile.net.PacketHead;
import obnonia.qlmobile.protocol.ResponsePacket;

public class Session implements Runnable {
	final Socket socket;
	private final OutputStream out;
	public final int port;
	public int sid;
	public String user = "";

	Session(Socket socket) throws IOException {
		this.socket = socket;
		this.out = socket.getOutputStream();
		this.port = socket.getLocalPort();
	}

	public void run() {
		byte[] buf = new byte[65536 + 16];
		int size = 0;
		try (Socket s = socket) {
			InputStream in = s.getInputStream();
			for (int n; (n = in.read(buf, size, buf.length - size)) > 0;) {
				size += n;
				PacketHead h = new PacketHead();
				for (int len; (len = PacketDecoder.parseHead(buf, size, h)) > 0; h = new PacketHead()) {
					byte[] body = Arrays.copyOfRange(buf, 16, len);
					if (h.crypt == 1)
						CipherUtil.decrypt(body, 0, body.length, body, 0, body.length, CipherUtil.key);
					if (h.sessionId != 0)
						sid = h.sessionId;
					Desk d = StandInServer.DESKS.get(h.mainType);
					if (d == null || !d.handle(this, h, body))
						error(h, 65282, "不支持的请求 " + h.mainType + "/" + h.childType);
					System.arraycopy(buf, len, buf, 0, size - len);
					size -= len;
				}
				if (size == buf.length)
					return;
			}
		} catch (IOException e) {
			// 客户端断开
		}
	}

	// 应答包头：请求的类型、页号与请求码，本会话的会话号
	public PacketHead head(PacketHead req) {
		PacketHead h = new PacketHead();
		h.mainType = req.mainType;
		h.childType = req.childType;
		h.pageId = req.pageId;
		h.requestCode = req.requestCode;
		h.sessionId = sid;
		return h;
	}

	// 发出一个包：包体超过 512 字节时压缩，h.crypt 为 1 时加密
	public synchronized void send(PacketHead h, byte[] body, int len) throws IOException {
		if (len > 512) {
			Deflater d = new Deflater();
			d.setInput(body, 0, len);
			d.finish();
			byte[] z = new byte[len + 64];
			len = d.deflate(z);
			d.end();
			body = z;
			h.zip = 1;
		}
		byte[] pk = new byte[16 + len];
		System.arraycopy(body, 0, pk, 16, len);
		if (h.crypt == 1)
			CipherUtil.transform(pk, 16, len, pk, 16, len, CipherUtil.KEY);
		h.dataLen = len;
		h.write(pk, 0);
		out.write(pk);
		out.flush();
	}

	public void reply(PacketHead req, ResponsePacket p) throws IOException {
		reply(req, p, 0);
	}

	public void reply(PacketHead req, ResponsePacket p, int crypt) throws IOException {
		byte[] b = new byte[60000];
		PacketHead h = head(req);
		h.crypt = crypt;
		send(h, b, p.serialize(b, 0, b.length));
	}

	// 错误包：错误标志 1，返回码 retCode，包体为提示文本
	public void error(PacketHead req, int retCode, String text) throws IOException {
		byte[] b = text.getBytes(StandardCharsets.UTF_8);
		PacketHead h = head(req);
		h.errorFlag = 1;
		h.retCode = retCode;
		send(h, b, b.length);
	}
}
