/*
 * Owns one socket and its reader thread. run connects, flushes any bytes that send queued before
 * the link was up, then reads into a growing buffer and feeds packets to the owner's decoder. The
 * object's lock guards setup and send, and running is volatile so that stop from any thread ends
 * the read loop. The caller must set running to true before start, because both connect and send
 * return at once while it is false.
 */
package obnonia.qlmobile.net;

import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;

import obnonia.qlmobile.tools.AppLog;

/**
 * 一条到服务器的连接：按 owner 的地址顺序试连（"host:port"，'|' 之后的部分不用），连不上的地址删去再试下一个；
 * 收到的字节交给 owner.decodePacket，每个要通知界面的应答以 Message(what=状态, arg1=子类型, obj=结果) 交给 owner 的 Handler。
 */
public class ConnectThread implements Runnable {
	private final global_net_class owner;
	public volatile boolean running;
	private Socket socket;
	private OutputStream out;
	// 连上之前要发的字节
	private final ByteArrayOutputStream pending = new ByteArrayOutputStream();

	public ConnectThread(global_net_class owner) {
		this.owner = owner;
	}

	// Thread 的 stop() 不可覆盖，所以连接自带线程
	public void start() {
		new Thread(this, "ConnectThread").start();
	}

	public void run() {
		Socket s = connect();
		// Holding the lock keeps send from appending to pending while it is being flushed and out
		// is being switched in.
		synchronized (this) {
			if (s == null || !running) {
				running = false;
				close(s);
				return;
			}
			try {
				socket = s;
				out = s.getOutputStream();
				pending.writeTo(out);
			} catch (IOException e) {
				running = false;
			}
		}
		byte[] buf = new byte[16384];
		int size = 0;
		try {
			InputStream in = s.getInputStream();
			while (running) {
				// A full buffer doubles, so a packet larger than 16384 bytes can still be
				// collected whole.
				if (size == buf.length)
					buf = Arrays.copyOf(buf, size * 2);
				int n = in.read(buf, size, buf.length - size);
				if (n < 0)
					break;
				size += n;
				while (size > 0) {
					// Cleared before each decode, so only a packet whose decoding sets it produces
					// a message.
					owner.m_Response = false;
					int used = owner.decodePacket(buf, size);
					// A result of 0 means the packet is incomplete and more bytes are needed. A
					// negative result drops everything buffered, since that head cannot be used to
					// find the next packet.
					if (used <= 0) {
						if (used < 0)
							size = 0;
						break;
					}
					size -= used;
					System.arraycopy(buf, used, buf, 0, size);
					Handler h = owner.m_Handler;
					// A missing Handler silently drops the notification, but the bytes are still
					// consumed.
					if (owner.m_Response && h != null)
						h.sendMessage(h.obtainMessage(owner.status, owner.childType, 0, owner.result));
				}
			}
		} catch (IOException e) {
			AppLog.debug(global_net_class.TAG, "connection closed: " + e);
		} finally {
			stop();
		}
	}

	// 依次试连，失败的地址从 owner 中删去；全部失败时恢复地址表并返回 null
	private Socket connect() {
		while (running && owner.getAddressCount() > 0) {
			String addr = owner.m_Address[0];
			if (addr.indexOf('|') >= 0)
				addr = addr.substring(0, addr.indexOf('|'));
			int colon = addr.lastIndexOf(':');
			Socket s = new Socket();
			try {
				s.connect(new InetSocketAddress(addr.substring(0, colon).trim(), Integer.parseInt(addr.substring(colon + 1).trim())), 5000);
				return s;
			} catch (IOException | RuntimeException e) {
				AppLog.debug(global_net_class.TAG, "connect " + addr + " failed: " + e);
				close(s);
				owner.removeAddress(0);
			}
		}
		// Reached when every address failed or running went false; the list is restored so a later
		// attempt starts from the full set.
		owner.resetAddresses();
		return null;
	}

	public synchronized int send(byte[] buf, int off, int len) {
		if (!running)
			return -1;
		try {
			if (out == null)
				pending.write(buf, off, len);
			else
				out.write(buf, off, len);
			return len;
		} catch (IOException e) {
			stop();
			return -1;
		}
	}

	// 心跳等不需要应答的包
	public int send(byte[] buf, int off, int len, boolean quiet) {
		return send(buf, off, len);
	}

	public boolean isConnected() {
		return running && out != null;
	}

	public void stop() {
		running = false;
		close(socket);
	}

	private static void close(Socket s) {
		try {
			if (s != null)
				s.close();
		} catch (IOException e) {
		}
	}
}
