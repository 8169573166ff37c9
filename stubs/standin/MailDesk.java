// Part of the stand-in for the app's push/mail server: message login (0x96/8), mail login (0x96/9) and each user's mail list (0x96/10) from mail.txt.
package standin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import obnonia.qlmobile.net.PacketHead;
import obnonia.qlmobile.protocol.ResponsePacket;

/**
 * 消息服务登录字段 33 用户，应答字段 90 资金权限（users.txt 第 5 列）；邮件登录字段 33 用户、23 密码，对照 users.txt；邮件列表请求字段 33 用户，须是本会话登录的用户。
 * 列表各行：1 编号，2 日期，3 时间，4 类型，5 标题，6 内容。
 */
public class MailDesk implements Desk {
	final List<String[]> users = StandInServer.table("users.txt");
	// 用户 -> 邮件（mail.txt 去掉用户列后的各列）
	final Map<String, List<String[]>> mails = new ConcurrentHashMap<>();

	MailDesk() {
		for (String[] f : StandInServer.table("mail.txt"))
			mails.computeIfAbsent(f[0], k -> new ArrayList<>()).add(f);
	}

	public boolean handle(Session s, PacketHead h, byte[] body) throws IOException {
		ResponsePacket req = new ResponsePacket();
		req.parse(body, 0, body.length);
		String user = req.getString(33);
		ResponsePacket p = new ResponsePacket();
		if (h.childType == 8) {
			for (String[] u : users)
				if (u[0].equals(user)) {
					s.user = user;
					p.set(90, u[4]);
					s.reply(h, p);
					return true;
				}
			s.error(h, 65284, "用户不存在");
			return true;
		}
		if (h.childType == 9) {
			String[] u = null;
			for (int i = 0; i < users.size(); i++)
				if (users.get(i)[0].equals(user)) {
					u = users.get(i);
					if (s.sid == 0)
						s.sid = 2000 + i;
				}
			if (u == null || !u[1].equals(req.getString(23))) {
				s.error(h, 65282, u == null ? "用户不存在" : "密码错误");
				return true;
			}
			s.user = user;
			p.set(38, "邮件服务登录成功 " + user);
			s.reply(h, p, 1);
			return true;
		}
		if (h.childType == 10) {
			if (!user.equals(s.user) || user.isEmpty()) {
				s.error(h, 65282, "未登录邮件服务");
				return true;
			}
			for (String[] f : mails.getOrDefault(user, new ArrayList<>())) {
				p.addRow();
				for (int i = 1; i < f.length; i++)
					p.set(i, f[i]);
			}
			s.reply(h, p);
			return true;
		}
		return false;
	}
}
