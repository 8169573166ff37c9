package obnonia.qlmobile.net;

import android.os.Handler;

// 把启动器送来的结果转给会话当前的 Handler
public class ResultCallback {
	final global_net_class owner;

	ResultCallback(global_net_class owner) {
		this.owner = owner;
	}

	public void onResult(int what, Object obj) {
		Handler h = owner.getHandler();
		if (h != null)
			h.sendMessage(h.obtainMessage(what, obj));
	}
}
