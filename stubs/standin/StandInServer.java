// Stand-in for the app's servers: listens on 127.0.0.1:18801 and 18802 and hands each packet to the desk of its main type.
package standin;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StandInServer {
	public static final int[] PORTS = { 18801, 18802 };
	// 主类型 -> 处理该类型的服务台；两个端口都按主类型分派
	public static final Map<Integer, Desk> DESKS = new ConcurrentHashMap<>();
	public static final String DIR = System.getProperty("standin.dir", "stubs/standin");
	private static final List<ServerSocket> sockets = new ArrayList<>();

	static {
		register(new QuoteDesk(), 0x00, 0x90, 0x91);
		register(new TradeDesk(), TradeDesk.MAIN_TYPE);
		register(new MailDesk(), 0x96);
	}

	public static void register(Desk desk, int... mainTypes) {
		for (int t : mainTypes)
			DESKS.put(t, desk);
	}

	// 数据文件：跳过空行与 # 注释行，每行按空白分列
	public static List<String[]> table(String name) {
		List<String[]> rows = new ArrayList<>();
		try {
			for (String line : Files.readAllLines(Paths.get(DIR, name), StandardCharsets.UTF_8))
				if (line.trim().length() > 0 && !line.trim().startsWith("#"))
					rows.add(line.trim().split("\\s+"));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return rows;
	}

	public static synchronized void start() throws IOException {
		if (!sockets.isEmpty())
			return;
		for (int port : PORTS) {
			ServerSocket ss = new ServerSocket();
			ss.setReuseAddress(true);
			ss.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
			sockets.add(ss);
			Thread t = new Thread(() -> accept(ss), "standin-" + port);
			t.setDaemon(true);
			t.start();
		}
	}

	private static void accept(ServerSocket ss) {
		try {
			while (true) {
				Thread t = new Thread(new Session(ss.accept()));
				t.setDaemon(true);
				t.start();
			}
		} catch (IOException e) {
			// 已停止
		}
	}

	public static synchronized void stop() throws IOException {
		for (ServerSocket ss : sockets)
			ss.close();
		sockets.clear();
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("stand-in server on 127.0.0.1:" + PORTS[0] + " and " + PORTS[1]);
		Thread.currentThread().join();
	}
}
