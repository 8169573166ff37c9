/*
 * Overrides only decodePacket. Successful 0x96 login and list replies are decrypted in place,
 * inflated if zipped, and parsed here. Every other packet goes to the parent decoder, including
 * heads that are short or bad.
 */
package obnonia.qlmobile.net;

import java.util.ArrayList;
import java.util.Arrays;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.protocol.Decompressor;
import obnonia.qlmobile.crypto.CipherUtil;
import obnonia.qlmobile.protocol.ResponsePacket;

/**
 * 邮件服务器的会话：收发与行情会话相同，地址取自 QLMobile 的邮件地址表。
 * 0x96/9 邮件登录（RequestSender.sendMailLogin），0x96/10 邮件列表；列表各行（1 编号，2 日期，3 时间，4 类型，
 * 5 标题，6 内容）放入 QLMobile 的消息列表，并以 Message(100, 10, 列表) 交给邮件 Handler。
 */
public class Mail_Request extends global_net_class {
	public static final int MAIL_LIST = 10;
	// 下一次请求前的等待（毫秒）
	public long delay;
	private final Decompressor decompressor = new Decompressor();

	public Mail_Request(QLMobile app) {
		super(app);
	}

	public void setDelay(long delay) {
		this.delay = delay;
	}

	// 请求 user 的邮件列表
	public int requestMailList(String user) {
		ResponsePacket md = new ResponsePacket();
		md.set(33, user);
		return RequestSender.send(this, 0x96, MAIL_LIST, md, 0);
	}

	// 邮件登录与邮件列表的成功应答在此解码，其余（含错误包）照行情会话解码
	@Override
	protected int decodePacket(byte[] buffer, int size) {
		PacketHead head = new PacketHead();
		int len = PacketDecoder.parseHead(buffer, size, head);
		if (len <= 0 || head.mainType != 0x96 || head.errorFlag != 0 || (head.childType != 9 && head.childType != MAIL_LIST))
			return super.decodePacket(buffer, size);
		// A fresh 64 KiB buffer receives the body, and its length is passed as the output limit
		// when decompressing.
		byte[] body = new byte[65536];
		int n = head.dataLen;
		if (head.crypt == 1)
			CipherUtil.decrypt(buffer, 16, n, buffer, 16, n, CipherUtil.KEY);
		if (head.zip == 1)
			n = decompressor.decompress(Arrays.copyOfRange(buffer, 16, len), n, body, body.length);
		else
			System.arraycopy(buffer, 16, body, 0, n);
		ResponsePacket p = new ResponsePacket();
		p.parse(body, 0, n);
		m_Sid = head.sessionId;
		mainType = head.mainType;
		childType = head.childType;
		status = 100;
		// A login reply marks the mail session as connected and keeps field 38 as the result. A
		// list reply refills the app's shared message list in place and returns that same list.
		if (childType == 9) {
			app.mailConnected = true;
			app.mailSessionId = String.valueOf(m_Sid);
			result = p.getString(38);
		} else {
			ArrayList list = app.getMessageList();
			list.clear();
			PacketDecoder.decodeCachedList(p, list);
			result = list;
		}
		m_Response = true;
		// Returning the full packet length tells the reader loop how many bytes to drop.
		return len;
	}
}
