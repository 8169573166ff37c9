// Stand-in for the app's servers: one desk answers the packets of the main types it is registered for.
package standin;

import java.io.IOException;

import obnonia.qlmobile.net.PacketHead;

public interface Desk {
	// 处理一个请求包（包体已解密）；已应答返回 true
	boolean handle(Session s, PacketHead h, byte[] body) throws IOException;
}
