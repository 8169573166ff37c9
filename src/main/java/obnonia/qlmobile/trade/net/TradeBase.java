/*
 * Keeps one socket connection to the trade server. connect starts a Link thread that tries the
 * configured addresses in order, and sendRequest serializes and frames each request and hands it
 * to that Link. Packets sent before the socket opens are buffered in the Link and flushed once it
 * connects. The Link thread reads framed replies, decrypts and decompresses them, lets the
 * subclass's onReply update shared state, then posts them to the Handler. TradeBase methods that
 * touch link are synchronized on the TradeBase, and the Link synchronizes on itself for its buffer
 * and stream.
 */
package obnonia.qlmobile.trade.net;

import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.protocol.Decompressor;
import obnonia.qlmobile.crypto.CipherUtil;
import obnonia.qlmobile.net.PacketDecoder;
import obnonia.qlmobile.net.PacketHead;
import obnonia.qlmobile.protocol.ResponsePacket;
import obnonia.qlmobile.tools.AppLog;

/**
 * 交易服务器连接。请求包：主类型 + 功能号（低字节在子类型，高字节在页号）+ 加密的记录包。
 * 向 Handler 报告：200 连上（arg1 0）或应答（arg1 功能号，obj 记录包）；201 错误包（arg1 功能号，obj 提示文本）；
 * 202 超过锁定时间未操作，连接已关闭；203 应答超时；204 连接断开或连不上。
 */
public class TradeBase
{
	public static final int MAIN_TYPE = 41;
	/**
	 * Socket read timeout in milliseconds; each expiry while a request is unanswered reports 203.
	 */
	static final int TIMEOUT = 30000;

	protected final QLMobile app;
	/**
	 * Read by the Link thread in post and set from elsewhere, hence volatile; while it is null,
	 * messages are dropped.
	 */
	private volatile Handler handler;
	private Link link;
	/**
	 * Taken from the last reply carrying a non-zero session id and written into every outgoing
	 * header; close resets it to 0.
	 */
	private int sessionId;
	/**
	 * Time of the last request handed to the Link, for the idle check; 0 means none since the last
	 * close.
	 */
	private long lastSend;
	// 当前连接的服务器
	protected String serverAddress = "";
	protected int serverPort;

	public TradeBase(QLMobile app)
	{
		this.app = app;
	}

	public void setHandler(Handler handler)
	{
		this.handler = handler;
	}

	// 关掉旧连接重新连接，连上后报 200/0
	public synchronized void connect()
	{
		// Stops any old Link first, so two threads never report for the same client.
		close();
		link = new Link();
		new Thread(link, "TradeBase").start();
	}

	// 关闭连接，不报 204
	public synchronized void close()
	{
		if (link != null)
		{
			// stop clears running before closing the socket, so the old thread ends without
			// reporting 204.
			link.stop();
			link = null;
		}
		sessionId = 0;
		lastSend = 0;
	}

	public void disconnect()
	{
		close();
	}

	public synchronized boolean isConnected()
	{
		// True only once the socket has opened and the pending bytes were flushed (out set), and
		// the Link has not stopped.
		return link != null && link.out != null && link.running;
	}

	public int sendRequest(int function, ResponsePacket req)
	{
		return sendRequest(MAIN_TYPE, function, req);
	}

	// 未连接时先连接，请求在连上后发出
	public synchronized int sendRequest(int mainType, int function, ResponsePacket req)
	{
		long now = System.currentTimeMillis();
		// Any request except login, sent after more than tradeTimeout minutes idle, closes the
		// connection, reports 202 and fails. For example, with tradeTimeout 10, eleven minutes
		// since the last send is 660000 ms, which exceeds 600000.
		if (function != 1 && lastSend > 0 && app.tradeTimeout > 0 && now - lastSend > app.tradeTimeout * 60000L)
		{
			close();
			post(202, function, "");
			return -1;
		}
		byte[] buf = new byte[65536];
		// The body is serialized at offset 16, leaving room for the header that buildPacket writes
		// in front; a negative length fails the request with -1.
		int len = req.serialize(buf, 16, buf.length - 16);
		if (len < 0)
			return -1;
		// The function number is split into a low byte, sent as the child type, and the rest, sent
		// as the page id: 207 gives 207 and 0, and 300 gives 44 and 1.
		len = PacketDecoder.buildPacket(mainType, function & 0xff, function >> 8, sessionId, 0, buf, 0, len + 16, 1);
		// Connects on demand; the new Link queues this packet in pending until its socket opens.
		if (link == null || !link.running)
			connect();
		lastSend = now;
		return link.send(buf, len);
	}

	// 应答交给 Handler 之前调用，子类据此更新账户状态
	protected void onReply(int function, ResponsePacket reply)
	{
	}

	/**
	 * Posts to whichever Handler is current at that moment.
	 */
	private void post(int what, int arg1, Object obj)
	{
		Handler h = handler;
		if (h != null)
			h.sendMessage(h.obtainMessage(what, arg1, 0, obj));
	}

	/**
	 * Uses the first tradeAddrCount entries of app.tradeAddrs; otherwise it uses the single addr1
	 * entry of the server section in trade_cfg.
	 */
	private String[] addresses()
	{
		if (app.tradeAddrCount > 0)
			return Arrays.copyOf(app.tradeAddrs, app.tradeAddrCount);
		return new String[] { app.trade_cfg.getString("server", "addr1", "") };
	}

	private class Link implements Runnable
	{
		/**
		 * Cleared by stop or when the thread ends; it is volatile because send, isConnected and
		 * stop read it from other threads.
		 */
		volatile boolean running = true;
		private Socket socket;
		OutputStream out;
		/**
		 * Requests sent but not yet answered: send increments it and each received packet
		 * decrements it.
		 */
		private int waiting;
		/**
		 * Holds packets sent before the socket opened.
		 */
		private final ByteArrayOutputStream pending = new ByteArrayOutputStream();

		public void run()
		{
			// Connects outside the lock, so send can keep queuing into pending in the meantime.
			Socket s = open();
			synchronized (this)
			{
				try
				{
					// If stop ran during the connect, the socket is not adopted and is closed at
					// the end of run.
					if (s != null && running)
					{
						socket = s;
						// Flushing pending and setting out under the same lock as send keeps
						// queued packets ahead of any later ones.
						pending.writeTo(s.getOutputStream());
						out = s.getOutputStream();
					}
				}
				catch (IOException e)
				{
					AppLog.debug("TradeBase", "send failed: " + e);
				}
			}
			// out stays null when no address connected or the flush failed, so the thread goes
			// straight to the end-of-connection report.
			if (out != null)
			{
				post(200, 0, null);
				read(s);
			}
			// A thread that ends on its own (read error, end of stream, no server reached) reports
			// 204 once; after stop it stays silent.
			if (running)
			{
				running = false;
				post(204, 0, "");
			}
			closeSocket(s);
		}

		// 依次试连各地址（"host:port"，'|' 之后不用）
		private Socket open()
		{
			for (String addr : addresses())
			{
				if (addr == null || addr.indexOf(':') < 0)
					continue;
				if (addr.indexOf('|') >= 0)
					addr = addr.substring(0, addr.indexOf('|'));
				// The port follows the last colon. A bad port or a failed connect moves on to the
				// next address, and each connect waits at most 5 seconds.
				int colon = addr.lastIndexOf(':');
				Socket s = new Socket();
				try
				{
					serverAddress = addr.substring(0, colon).trim();
					serverPort = Integer.parseInt(addr.substring(colon + 1).trim());
					s.connect(new InetSocketAddress(serverAddress, serverPort), 5000);
					return s;
				}
				catch (IOException | RuntimeException e)
				{
					AppLog.debug("TradeBase", "connect " + addr + " failed: " + e);
					closeSocket(s);
				}
			}
			return null;
		}

		private void read(Socket s)
		{
			// Room for one 65536-byte body plus its 16-byte header; the loop ends if the buffer
			// fills without a complete packet.
			byte[] buf = new byte[65536 + 16];
			int size = 0;
			try
			{
				s.setSoTimeout(TIMEOUT);
				InputStream in = s.getInputStream();
				while (running && size < buf.length)
				{
					int n;
					try
					{
						n = in.read(buf, size, buf.length - size);
					}
					catch (SocketTimeoutException e)
					{
						// A timeout reports 203 only while a request is outstanding, and it resets
						// the count, so one stalled burst reports once.
						if (waiting > 0)
						{
							waiting = 0;
							post(203, 0, "");
						}
						continue;
					}
					if (n < 0)
						break;
					size += n;
					PacketHead h = new PacketHead();
					// parseHead returns the whole packet length once a full packet is buffered.
					// Each such packet is handled and the rest is shifted to the front; for
					// example, 120 bytes holding a 100-byte packet leave 20.
					for (int len; running && (len = PacketDecoder.parseHead(buf, size, h)) > 0; h = new PacketHead())
					{
						received(h, Arrays.copyOfRange(buf, 16, len));
						System.arraycopy(buf, len, buf, 0, size - len);
						size -= len;
					}
				}
			}
			catch (IOException e)
			{
				AppLog.debug("TradeBase", "connection closed: " + e);
			}
		}

		private void received(PacketHead h, byte[] body)
		{
			if (waiting > 0)
				waiting--;
			// Header flags select decryption and then decompression, in that order.
			if (h.crypt == 1)
				CipherUtil.decrypt(body, 0, body.length, body, 0, body.length, CipherUtil.KEY);
			if (h.zip == 1)
			{
				byte[] out = new byte[65536];
				// The decompressed length sets the body size; a negative result gives an empty
				// body.
				body = Arrays.copyOf(out, Math.max(0, new Decompressor().decompress(body, body.length, out, out.length)));
			}
			if (h.sessionId != 0)
				sessionId = h.sessionId;
			// Rebuilds the function number that sendRequest split, for example child 44 and page 1
			// give 300.
			int function = h.childType | h.pageId << 8;
			if (h.errorFlag == 1)
			{
				// Error packets carry UTF-8 text and skip onReply.
				post(201, function, new String(body, StandardCharsets.UTF_8));
				return;
			}
			ResponsePacket p = new ResponsePacket();
			p.parse(body, 0, body.length);
			// onReply runs on the Link thread before the Handler sees the packet.
			onReply(function, p);
			post(200, function, p);
		}

		/**
		 * Returns the length written or queued, or -1 once stopped or on a write error.
		 */
		synchronized int send(byte[] buf, int len)
		{
			if (!running)
				return -1;
			try
			{
				waiting++;
				if (out == null)
					pending.write(buf, 0, len);
				else
					out.write(buf, 0, len);
				return len;
			}
			catch (IOException e)
			{
				return -1;
			}
		}

		void stop()
		{
			running = false;
			// Closing the socket also ends a read in progress, so the thread can finish.
			closeSocket(socket);
		}
	}

	/**
	 * Ignores a null socket and any error raised while closing.
	 */
	private static void closeSocket(Socket s)
	{
		try
		{
			if (s != null)
				s.close();
		}
		catch (IOException e)
		{
		}
	}
}
