/*
 * Decodes framed server replies for one network client and writes the results into the shared app
 * object, while also keeping an ordered list of server addresses and a connection thread that is
 * created only when needed. Each frame goes through decodePacket: it parses a 16-byte head, checks
 * the session id, decrypts or expands the body into a local buffer, and then dispatches on main
 * and child type. The outcome reaches the caller through status, result, resultCode and
 * m_Response. Replies to login and reconnect chain further requests, either on this client or on
 * the sibling clients held by app. Replies that arrive in several parts build up in m_MDBF_Packet
 * or m_BitReader across calls, so the parts must arrive in index order.
 */
package obnonia.qlmobile.net;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.model.AppInfo;
import obnonia.qlmobile.protocol.BitReader;
import obnonia.qlmobile.crypto.CipherUtil;
import obnonia.qlmobile.protocol.Decompressor;
import obnonia.qlmobile.protocol.ResponsePacket;
import obnonia.qlmobile.model.StockItem;
import obnonia.qlmobile.startup.AppInitializer;
import obnonia.qlmobile.tools.AppLog;
import obnonia.qlmobile.tools.DataUtil;
import obnonia.qlmobile.tools.PrefStore;

public class global_net_class {

	public static final String TAG = global_net_class.class.getSimpleName();

	/**
	 * Collects the bit-packed payload of child type 53 across parts; it is cleared only when a
	 * part with index 0 arrives.
	 */
	private BitReader m_BitReader = new BitReader();
	/**
	 * Collects the field records of multi-part replies (0x90 types 40-42 and every 0x96 type);
	 * part 0 starts it afresh and later parts append to it.
	 */
	private ResponsePacket m_MDBF_Packet = new ResponsePacket();
	private long m_T_SendPackTime = 0;
	/**
	 * Connection worker. It is null until sendData first needs it and again after closeConnect;
	 * both of those methods hold this object's lock while touching it.
	 */
	private ConnectThread m_Connect_Class;

	/**
	 * Tells the caller that the frame just decoded should be delivered. decodePacket never clears
	 * it on entry, so a branch that leaves it alone keeps the value from the previous frame.
	 */
	boolean m_Response;
	/**
	 * Page the caller currently expects; replies to page-scoped child types that carry another
	 * pageId are not decoded.
	 */
	public int m_PageID;
	/**
	 * Compared with the head's request code only for 0x91 child type 24.
	 */
	public int requestCode;
	int mainType;
	int childType;
	int resultCode;
	/**
	 * Request codes checked against the head: index 0 for child 10, 1 for child 33, 2 for children
	 * 31 and 32, and 3 for child 14. On a mismatch the frame is skipped without touching
	 * m_Response.
	 */
	public int[] requestCodes;
	/**
	 * Session id. 0 means unassigned, and decodePacket then adopts the id from the head of the
	 * next frame; reset() sets it back to 0.
	 */
	public int m_Sid;
	/**
	 * Payload for the caller: a String message, a parsed ResponsePacket, or "", depending on the
	 * branch taken.
	 */
	Object result;
	Handler m_Handler;
	private Decompressor m_Decompressor;
	public boolean closed = false;
	public QLMobile app;
	/**
	 * Outcome code read by the caller. decodePacket sets it to 100, 101 (when dataFlag is 2), 102
	 * (error text), 104 or 109, depending on the branch.
	 */
	int status = 100;

	/**
	 * Both address arrays have a fixed capacity of 10, and setAddresses drops any input beyond
	 * that.
	 */
	public global_net_class(QLMobile myApp) {
		AppLog.debug(TAG, "global_net_class--->this = " + this.toString());

		app = myApp;
		requestCodes = new int[10];

		m_Decompressor = new Decompressor();

		m_Sorted_Address = new String[10];
		m_Copy_Num = 0;
		m_Address = new String[10];
		m_Address_Num = 0;
	}

	/**
	 * Master copy of the sorted addresses, of which the first m_Copy_Num entries are valid;
	 * resetAddresses rebuilds the working list from it.
	 */
	private String[] m_Sorted_Address;
	private int m_Copy_Num;

	/**
	 * Working address list that removeAddress shrinks; only the first m_Address_Num entries are
	 * valid.
	 */
	String[] m_Address;
	int m_Address_Num;

	public void setAddresses(String[] addrs, int num) {
		m_Copy_Num = 0;
		char ch;
		String addr;

		// 数字地址排前，域名地址排后
		for (int i = 0; i < num; i++) {
			addr = addrs[i];

			if (addr == null || addr.length() < 1)
				continue;

			ch = addr.charAt(0);
			if ('0' <= ch && ch <= '9') {
				// Once 10 entries are stored, further ones are skipped without notice.
				if (m_Copy_Num < m_Sorted_Address.length) {
					m_Sorted_Address[m_Copy_Num] = addr;
					m_Copy_Num++;
				}
			}
		}

		for (int i = 0; i < num; i++) {
			addr = addrs[i];

			if (addr == null || addr.length() < 1)
				continue;

			ch = addr.charAt(0);
			// This is the exact complement of the first pass's test, so each non-empty entry is
			// stored exactly once.
			if ('0' > ch || ch > '9') {
				if (m_Copy_Num < m_Sorted_Address.length) {
					m_Sorted_Address[m_Copy_Num] = addr;
					m_Copy_Num++;
				}
			}
		}

		// Only the first m_Copy_Num slots are overwritten; later slots keep old strings but lie
		// outside m_Address_Num.
		for (int i = 0; i < m_Copy_Num; i++) {
			m_Address[i] = m_Sorted_Address[i];
		}

		m_Address_Num = m_Copy_Num;
	}

	/**
	 * Removes one working entry by shifting the later ones left, so order is kept; for example,
	 * removing index 1 from [A,B,C] leaves [A,C] with a count of 2. Out-of-range indexes are
	 * ignored, and the master copy is untouched so resetAddresses can undo the removal.
	 */
	void removeAddress(int idx) {
		if (idx < 0 || idx >= m_Address_Num)
			return;

		for (int i = idx + 1; i < m_Address_Num; i++) {
			m_Address[i - 1] = m_Address[i];
		}

		m_Address_Num--;
	}

	/**
	 * Undoes every removeAddress call by copying the master list back.
	 */
	final void resetAddresses() {
		for (int i = 0; i < m_Copy_Num; i++) {
			m_Address[i] = m_Sorted_Address[i];
		}

		m_Address_Num = m_Copy_Num;
	}

	// 注销：结束连接，下次登录重新取会话号并从头试连地址
	public void reset() {
		closeConnect();
		// Clearing the id lets decodePacket adopt the session from the first frame of the next
		// connection instead of rejecting it with -10.
		m_Sid = 0;
		resetAddresses();
	}

	public int getAddressCount() {
		return m_Address_Num;
	}

	/**
	 * Synchronized with sendData, so a send cannot pick up a thread while it is being stopped and
	 * dropped. The identity checks only choose the log label. rightsChecked is cleared for the
	 * certify and quote clients even when no thread existed, so the next login or reconnect reply
	 * is treated as the first confirmation.
	 */
	public synchronized void closeConnect() {
		if (m_Connect_Class != null) {

			if (this == app.serverNetClient) {
				AppLog.debug(TAG, "closeConnect--->" + "Certify");
			} else if (this == app.m_NetClient) {
				AppLog.debug(TAG, "closeConnect--->" + "HQ");
			} else if (this == app.extraNetClient) {
				AppLog.debug(TAG, "closeConnect--->" + "PriceAlarm");
			}

			m_Connect_Class.stop();
			m_Connect_Class = null;
		}

		if (this == app.serverNetClient || this == app.m_NetClient) {
			app.rightsChecked = false;
		}
	}

	/**
	 * True only while a worker exists and reports that it is connected.
	 */
	public boolean isConnected() {
		return m_Connect_Class != null && m_Connect_Class.isConnected();
	}

	/**
	 * A null handler is accepted and only logged.
	 */
	public void setHandler(Handler handler) {
		m_Handler = handler;
		if (m_Handler == null) {
			AppLog.verbose("qlmobile", "handler is null!");
		}
	}

	public Handler getHandler() {
		return m_Handler;
	}

	/**
	 * Decodes one frame from the start of buffer and returns the bytes it consumed (16 plus
	 * dataLen). It returns 0 when fewer than 16 bytes are present, passes through a non-positive
	 * parseHead result, and returns a negative code for other failures: -10 for a session
	 * mismatch, -11 for an unsupported cipher, -12 for a bad length or failed expansion, -13 for
	 * an unsupported zip mode or an oversize body, or the decrypt error itself. Several decode
	 * branches return early while recv_size is still 0.
	 */
	protected int decodePacket(byte[] buffer, int size) {

		int recv_size = 0;

		// 读取8192，解压后需要8192
		byte[] pDataBuf = new byte[8192 + 100];
		int nDataSize = 0;
		int nErrorCode = 0;

		// The body starts right after the 16-byte head.
		int nFirstOffset = 16;
		PacketHead stHead = new PacketHead();

		if (size < 16) {
			AppLog.debug("qlmobile", "size < MC_FrameHead_LEN!");
			return 0;
		}
		// parseHead fills stHead. A result of 0 or less is handed back unchanged and no state is
		// touched.
		int nAnalyRet = PacketDecoder.parseHead(buffer, size, stHead);
		if (nAnalyRet <= 0) {
			if (nAnalyRet < 0) {
				AppLog.debug("qlmobile", "CheckData Error!!! "
						+ nAnalyRet);
			}

			recv_size = nAnalyRet;
			return recv_size;
		}

		if (stHead.packNum > 1 && stHead.packIndex > 0) {
			AppLog.verbose("trade", "Multi-Package! Num = "
					+ stHead.packNum + ", index = "
					+ stHead.packIndex);
		}

		AppLog.verbose("qlmobile", "recieve -- "
				+ "MainType: " + stHead.mainType
				+ " ChildType: " + stHead.childType);

		// The first frame after construction or reset() fixes the session; a later frame with
		// another id is rejected before any field is changed.
		if (m_Sid == 0) {
			m_Sid = stHead.sessionId;
		} else if (m_Sid != stHead.sessionId) {
			AppLog.debug("qlmobile", "SessionID Error!!! ----"
					+ m_Sid + " ===== "
					+ stHead.sessionId);

			return -10;
		}

		nDataSize = stHead.dataLen; // nDataSize is the zipped size

		// The body must fit in what was received after the head; for example, size 100 allows a
		// dataLen of at most 84.
		if (nDataSize < 0 || nDataSize > size - nFirstOffset) {
			AppLog.debug("qlmobile", "DataLen Error!!! " + nDataSize);
			return -12;
		}

		int nOriginSize = nDataSize;

		// Decrypts in place over the body. A non-negative return is the plaintext length, which is
		// used as nOriginSize when the body is not zipped.
		if (stHead.crypt == 1) // need decrypt
		{
			nErrorCode = CipherUtil.decrypt(buffer, nFirstOffset,
					nDataSize, buffer, nFirstOffset, nDataSize,
					CipherUtil.key);
			if (nErrorCode < 0) {
				AppLog.debug("qlmobile", "Decrypt Error!!! "
						+ nErrorCode);

				return nErrorCode;
			}
			nOriginSize = nErrorCode;
		} else if (stHead.crypt != 0) // not support this method
		{
			AppLog.debug("qlmobile", "head.crypt not support...");
			return -11;
		}

		// Expands a padded copy of the body into pDataBuf with an 8192-byte limit; nOriginSize
		// becomes the expanded length, and a result of 0 or less gives -12.
		if (stHead.zip == 1) // Need unzip
		{
			byte[] zipped = new byte[nDataSize + 100];
			System.arraycopy(buffer, nFirstOffset, zipped, 0, nDataSize);
			nOriginSize = m_Decompressor.decompress(zipped, nDataSize,
					pDataBuf, 8192);

			if (nOriginSize <= 0) {
				AppLog.debug("qlmobile", "ExpandBuf Error!!!");

				return -12;
			}
		} else if (stHead.zip == 0) // no need uzip
		{
			// An unzipped body is copied as it is and must fit the 8292-byte buffer.
			if (nDataSize > pDataBuf.length) {
				AppLog.debug("qlmobile", "DataLen too large!!! " + nDataSize);
				return -13;
			}
			System.arraycopy(buffer, nFirstOffset, pDataBuf, 0,
					nDataSize);
		} else {

			AppLog.debug("qlmobile", "head.zip not support...");

			return -13;
		}

		// if error message
		if (stHead.errorFlag == 1) {
			AppLog.debug("qlmobile", "["
					+ stHead.mainType + ", "
					+ stHead.childType + "]"
					+ ", head.ErrorFlag == 1!!!");

			childType = stHead.childType;
			mainType = stHead.mainType;

			// The branch below always sets status, result and m_Response again, so in practice
			// this block only decides resultCode: the head's retCode for these two codes and the
			// main type otherwise.
			if (stHead.retCode == 65282
					|| stHead.retCode == 65284) {
				status = 102;
				result = DataUtil.bytesToString(pDataBuf, 0, nOriginSize);

				resultCode = stHead.retCode;
				AppLog.debug("qlmobile", "MSG_RET_ERROR--->"
						+ result);

				m_Response = true;
			} else {
				resultCode = mainType;
			}

			// An error on 0x90 child 5 or 6 copies app.sessionId into app.userId.
			if (stHead.mainType == 0x90 && (stHead.childType == 0x5 || stHead.childType == 0x6)) {
				app.userId = app.sessionId;
			}

			// An error on the 0x90 reconnect or login reply drops this connection.
			if (stHead.mainType == 0x90 && (stHead.childType == 0 || stHead.childType == 7)) {
				closeConnect();
			}

			// For 0x91 children 80, 81 and 96 an error is delivered as an empty success (status
			// 100, result ""); every other error is delivered as status 102 with the body text.
			if (stHead.mainType == 0x91
					&& (stHead.childType == 80 || stHead.childType == 81 || stHead.childType == 96)) {
				status = 100;
				result = "";
				m_Response = true;
			} else {
				status = 102;
				result = DataUtil.bytesToString(pDataBuf, 0, nOriginSize);

				AppLog.debug("qlmobile", "MSG_RET_ERROR--->"
						+ result);
				m_Response = true;
			}

			// 0x91 child 0x34 errors call app.getInvalidCode() and then withhold delivery by
			// clearing the flag set just above.
			if (stHead.mainType == 0x91 && (stHead.childType == 0x34)) {
				AppLog.debug("qlmobile", "MyStock Download Error... "
						+ result);
				app.getInvalidCode();
				m_Response = false;
			}

			// Error frames still consume the head plus the body.
			recv_size = nFirstOffset + nDataSize;
		}

		else {
			// 成功响应
			result = "";
			resultCode = 0;
			// dataFlag 2 gives status 101, otherwise 100; resultCode ends up as the main type for
			// every successful frame.
			if (stHead.dataFlag == 2) {
				status = 101;
			} else {
				status = 100;
			}
			childType = stHead.childType;
			mainType = stHead.mainType;

			resultCode = mainType;

			switch (stHead.mainType) {
			case 0x00: // 心跳响应
			{
				m_Response = false;
			}
				break;
			case 0x90: {
				switch (childType) {

				// Reconnect reply. A negative result means parseReconnectResponse has already
				// closed the connection and re-sent a login, so 0 is returned with nothing
				// delivered. Otherwise the reply is delivered only when rights were not yet
				// confirmed, and rightsChecked then stays true until closeConnect clears it.
				case 0: {
					int ret = parseReconnectResponse(pDataBuf, nOriginSize);
					if (ret < 0) {
						return recv_size;
					}
					if (ret == 0 && !app.rightsChecked) {
						m_Response = true;
					}
					app.rightsChecked = true;
				}
					break;

				// Children 1 and 2 only put text field 38 of the last record into result.
				case 1:
					parseResult(pDataBuf, nOriginSize);
					m_Response = true;

					break;
				case 2:
					parseResult(pDataBuf, nOriginSize);
					m_Response = true;
					break;

				// Config reply. It refreshes the app's addresses and names, points the quote
				// client at app.serverAddrs, hands this client's handler to app.setMainHandler,
				// and sends a phone login through the quote client, whose own decodePacket later
				// handles the reply.
				case 5:
				case 6:
					if (parseConfigBlock(pDataBuf, nOriginSize) >= 0) {
						app.rightsChecked = false;
						app.m_NetClient.setAddresses(app.serverAddrs,
								app.serverAddrCount);

						app.setMainHandler(this.m_Handler);
						RequestSender.sendLoginWithPhone(app.m_NetClient,
								app.Appinfo, app.userId, app.userPassword,
								app.serverName, "phone=" + app.getPhoneNumber(),
								0, "0");
					} else {
						return recv_size;
					}
					break;

				// Login reply. parseLoginResponse always returns 0 in the shown code, so the
				// profile is saved, delivery follows the same first-confirmation rule as case 0,
				// and the extra client is then given the addresses just read and sent its own
				// login.
				case 7: {
					int ret = parseLoginResponse(pDataBuf, nOriginSize);
					if (ret < 0) {
						return recv_size;
					}
					// 登录成功：保存用户与密码，供下次启动、开机与闹铃启动推送服务时使用
					app.saveProfile(app.userId, app.userPassword);
					if (ret == 0 && !app.rightsChecked) {
						m_Response = true;
					}
					app.rightsChecked = true;

					app.extraNetClient.setAddresses(app.extraAddrs,
							app.extraAddrCount);
					RequestSender.sendMessageLogin(app.extraNetClient,
							app.userId, app.Appinfo.brokerCode4x);
				}
					break;
				// Delivers field 38 of the last record with status 104, after closing this
				// connection.
				case 12: {
					ResponsePacket packet = new ResponsePacket();
					int cur_pos = 0;

					status = 104;
					while (nOriginSize > 0) {
						// parse's return value is used both as the next start offset and as the
						// amount taken from the remaining length; the loop ends when that length
						// reaches 0 or parse returns 0 or less.
						cur_pos = packet.parse(pDataBuf, cur_pos, nOriginSize);
						if (cur_pos <= 0)
							break;

						nOriginSize = nOriginSize - cur_pos;
						for (int i = 0; i < packet.size(); i++) {
							packet.select(i);

							result = packet.getString(38).replace("\r", "");
						}
					}
					closeConnect();
					m_Response = true;
				}
					break;
				// Hands the parsed packet to the caller, drops the quote client's connection and
				// clears rightsChecked, so the next login reply counts as the first.
				case 13: {
					ResponsePacket packet = new ResponsePacket();
					packet.parse(pDataBuf, 0, nOriginSize);

					app.m_NetClient.closeConnect();

					result = packet;
					app.rightsChecked = false;
					m_Response = true;
				}
					break;
				case 20:
				case 21: {
					ResponsePacket packet = new ResponsePacket();
					packet.parse(pDataBuf, 0, nOriginSize);
					result = packet;

					m_Response = true;
				}
					break;
				// Delivers string field 21 read from a one-shot bit reader.
				case 29: {
					BitReader reader = new BitReader();
					reader.load(pDataBuf, nOriginSize);
					result = reader.readString(21);

					m_Response = true;
				}
					break;

				// Multi-part list replies. Byte 1 of every part is stored as titleCount, and the
				// combined packet is decoded only on the last part: a quote list for 40, the
				// pending list for 41 and the config for 42. For example, with packNum 3 only
				// packIndex 2 delivers.
				case 40:
				case 41:
				case 42: {
					app.titleCount = ByteUtil.readValue(pDataBuf, 1);
					// Part 0 replaces the packet, so any later part is appended to whatever the
					// most recent part 0 started.
					if (stHead.packIndex == 0) {
						m_MDBF_Packet = new ResponsePacket();
						m_MDBF_Packet.parse(pDataBuf, 0, nOriginSize);
					} else {
						m_MDBF_Packet.parseAppend(pDataBuf, 0, nOriginSize);
					}

					if (stHead.packIndex + 1 == stHead.packNum) {
						if (childType == 40) {
							app.quoteList.clear();
							PacketDecoder.decodeQuoteList(m_MDBF_Packet,
									app.quoteList);
						} else if (childType == 41) {
							app.getCancelOrderList().clear();
							PacketDecoder.decodePendingList(m_MDBF_Packet,
									app.getCancelOrderList());
						} else if (childType == 42) {
							app.configReader = PacketDecoder
									.decodeConfig(m_MDBF_Packet);
						}

						m_Response = true;
					}
				}
					break;
				}

			}
				break;
			case 0x91: {
				switch (childType) {
				case 4: {
					PacketDecoder.decodeStockDetail(pDataBuf, nOriginSize,
							app.getCurStock());
					m_Response = true;
				}
					break;
				case 8: {
					PacketDecoder.decodeBrokerInfo(pDataBuf, nOriginSize,
							app.brokerInfo);
					m_Response = true;

				}
					break;
				case 10: {
					// A reply to an older request is dropped without changing m_Response; a reply
					// for another page clears it. dataFlag 2 marks an incremental push, which is
					// routed by page id through updateQuoteData.
					if (requestCodes[0] != stHead.requestCode) {
						AppLog.debug("qlmobile", "decode--->" + stHead.childType
								+ ", requestcode = " + requestCodes[0]
								+ ", head.RequestCode");

						break;
					}
					if (stHead.pageId != m_PageID) {
						m_Response = false;
						AppLog.debug("qlmobile", "decode--->" + stHead.childType
								+ ", pageId = " + m_PageID + ", head.PageID");
					} else {

						if (stHead.dataFlag == 2) {
							AppLog.info("qlmobile",
									"decode--->10: head.DataFlag == 2");
							updateQuoteData(stHead.pageId, pDataBuf, nOriginSize);

						} else {
							AppLog.info("qlmobile",
									"decode--->10: head.DataFlag != 2");
							PacketDecoder.decodeQuotes(pDataBuf, nOriginSize,
									app.getCurStock());

							m_Response = true;
						}

					}
				}
					break;
				case 11:
					PacketDecoder.decodePendingDetails(pDataBuf, nOriginSize,
							app.getCancelOrderList());
					m_Response = true;
					break;
				case 12: {
					if (stHead.pageId != m_PageID) {
						m_Response = false;
						AppLog.debug("qlmobile", "decode--->" + stHead.childType
								+ ", pageId = " + m_PageID + ", head.PageID");
					} else {
						// Page 21 decodes into the my-stock list; every other page decodes into
						// the stock group.
						if (stHead.pageId == 21)
							PacketDecoder.decodeOrders(pDataBuf, nOriginSize,
									app.getMyStockList());
						else
							PacketDecoder.decodeOrders(pDataBuf, nOriginSize,
									app.getStockGroup());

						m_Response = true;

					}
				}

					break;
				case 13: {
					PacketDecoder.decodeHqData(stHead, pDataBuf, nOriginSize,
							app.getCurStock(), app.tickList);

					m_Response = true;
				}
					break;
				case 14: {
					// Checked against requestCodes[3] only; no page check applies here.
					if (requestCodes[3] != stHead.requestCode) {
						AppLog.debug("qlmobile", "decode--->" + stHead.childType
								+ ", requestcode = " + requestCodes[3]
								+ ", head.RequestCode");
						break;
					}

					app.getMyStockList();
					PacketDecoder.decodeStockInfoList(pDataBuf, nOriginSize,
							app.stockInfoList);

					m_Response = true;
				}
					break;
				// Children 22 and 23 both fill marketIndexList and deliver with status 109.
				case 22: {
					PacketDecoder.decodeIndexQuotes(pDataBuf, nOriginSize,
							app.marketIndexList);
					status = 109;

					m_Response = true;
				}
					break;
				case 23: {
					PacketDecoder.decodeIndexDetails(pDataBuf, nOriginSize,
							app.marketIndexList);
					status = 109;

					m_Response = true;
				}
					break;
				case 17: {
					// Only a reply for the current page replaces app.netConfig.
					if (stHead.pageId != m_PageID) {
						m_Response = false;
						AppLog.debug("qlmobile",
								"decode--->" + stHead.childType + ", pageId = "
										+ m_PageID + ", head.PageID = "
										+ stHead.pageId);
					} else {
						app.netConfig = PacketDecoder.decodeNetConfig(pDataBuf,
								nOriginSize, app.getStockGroup());

						m_Response = true;
					}
				}
					break;
				case 24: {
					// The count is decoded only when both page and request code match, but
					// m_Response is set in both branches, so a mismatched reply is still delivered
					// with the earlier pendingCount.
					if (stHead.pageId == m_PageID
							&& stHead.requestCode == this.requestCode) {
						app.pendingCount = PacketDecoder.decodePendingCount(
								pDataBuf, nOriginSize, app.getStockGroup());

						m_Response = true;
					} else {
						m_Response = true;
					}
				}
					break;

				case 31: {
					// Children 31 and 32 share requestCodes[2], and the request code is checked
					// before the page.
					if (requestCodes[2] != stHead.requestCode) {
						AppLog.debug("qlmobile", "decode--->" + stHead.childType
								+ ", requestcode = " + requestCodes[2]
								+ ", head.RequestCode");
						break;
					}
					if (stHead.pageId != m_PageID) {
						m_Response = false;
						AppLog.debug("qlmobile", "decode--->" + stHead.childType
								+ ", pageId = " + m_PageID + ", head.PageID");
						break;
					}
					PacketDecoder.decodeOrderDetail(stHead, pDataBuf,
							nOriginSize, app.getCurStock(),
							app.getCurWarList(), app.productValue);
					m_Response = true;
				}
					break;

				case 32: {
					if (requestCodes[2] != stHead.requestCode) {
						AppLog.debug("qlmobile", "decode--->" + stHead.childType
								+ ", requestcode = " + requestCodes[2]
								+ ", head.RequestCode");
						break;
					}
					if (stHead.pageId != m_PageID) {
						m_Response = false;
						AppLog.debug("qlmobile", "decode--->" + stHead.childType
								+ ", pageId = " + m_PageID + ", head.PageID");
						break;
					}
					PacketDecoder.decodeHoldingList(stHead, pDataBuf,
							nOriginSize, app.getCurWarList());
					m_Response = true;
				}
					break;

				case 33: {
					// Only the request code is checked here; there is no page check.
					if (requestCodes[1] != stHead.requestCode) {
						AppLog.debug("qlmobile", "decode--->" + stHead.childType
								+ ", requestcode = " + requestCodes[1]
								+ ", head.RequestCode");
						break;
					}

					PacketDecoder.decodeBlockQuotes(stHead, pDataBuf,
							nOriginSize, app.getCurStock(),
							app.tickList);

					m_Response = true;
				}
					break;
				case 36: {
					if (stHead.pageId != m_PageID) {
						m_Response = false;
						AppLog.debug("qlmobile", "decode--->" + stHead.childType
								+ ", pageId = " + m_PageID + ", head.PageID");
					} else {
						// The list is cleared first, so the decoded reply fully replaces it.
						app.stockList.clear();
						PacketDecoder.decodeTradeList(pDataBuf, nOriginSize,
								app.stockList);
						m_Response = true;
					}

				}
					break;
				case 51: {
					PacketDecoder.decodeUserInfo(pDataBuf, nOriginSize, app);
					m_Response = true;
					break;
				}
				// The server info is stored and the poll timer is cancelled; m_Response is not set
				// here, so delivery depends on its earlier value.
				case 52: {

					PacketDecoder.decodeServerInfo(stHead, pDataBuf,
							nOriginSize, app);
					app.serverInfoLoaded = true;
					app.cancelPollTimer();

					break;
				}
				// A bit-packed my-stock sync that may arrive in parts; every part is loaded into
				// m_BitReader, and the fields are read only on the last part.
				case 53: {
					if (stHead.packIndex == 0) {
						m_BitReader.reset();
						m_BitReader.load(pDataBuf, nOriginSize);
					} else {
						m_BitReader.load(pDataBuf, nOriginSize);
					}

					if (stHead.packIndex + 1 == stHead.packNum) {
						int actionType = m_BitReader.readBits(1);

						String user = m_BitReader.readString(2);

						int nUpdateFlag = m_BitReader.readBits(5);

						int upload_date = m_BitReader.readDate(3);
						int upload_time = m_BitReader.readTime(3);

						String codelist = m_BitReader.readString(4);

						AppLog.debug("qlmobile",
								"1 Analy53--->" + "actionType = " + actionType
										+ ", user = " + user + ", date = "
										+ upload_date + " " + upload_time
										+ ", nUpdateFlag = " + nUpdateFlag
										+ ", codelist = " + codelist);

						// Update flag 2 replaces the local my-stock list and stock group with the
						// server's code list, cancels the upload timer, and stores the server's
						// date and time as app.uploadTime before saving the list with it.
						if (nUpdateFlag == 2) {
							app.clearMyStockList();
							app.getStockGroup().clear();
							PacketDecoder.applyCodeList(app, codelist,
									app.getMyStockList());

							AppLog.debug("qlmobile",
									"2 Analy53--->" + "actionType = "
											+ actionType + ", user = " + user
											+ ", date = " + upload_date + " "
											+ upload_time + ", code = "
											+ codelist);

							app.cancelUploadTimer();
							long uptime = DataUtil.toTimestamp(upload_date,
									upload_time);
							app.uploadTime = uptime;
							app.saveMyStockDataEx(uptime);
						}

						// On the last part the change flag is set and the reply is delivered
						// whatever the update flag was.
						app.mSelfChanged = true;
						m_Response = true;
					}
				}
					break;
				case 81: {
					// The transfer list is cleared before decoding, so the reply replaces its
					// contents.
					app.clearTransferList();
					PacketDecoder.decodeTransfers(pDataBuf, nOriginSize,
							app.getTransferList());
					m_Response = true;
				}
					break;
				case 82: {
					PacketDecoder.decodePortfolio(pDataBuf, nOriginSize,
							app.getPortfolio());
					m_Response = true;
				}
					break;
				case 85: {
					PacketDecoder.decodeTradeHistory(pDataBuf, nOriginSize,
							app.tradeHistory);
					m_Response = true;
				}
					break;
				case 86: {
					// As with the multi-part types, byte 1 of the body is taken as titleCount.
					app.titleCount = ByteUtil.readValue(pDataBuf, 1);
					PacketDecoder.decodeStates(pDataBuf, nOriginSize,
							app.connectionState);
					m_Response = true;
				}
					break;
				case 87: {
					PacketDecoder.decodeDealList(pDataBuf, nOriginSize,
							app.dealList);
					m_Response = true;
				}
					break;
				case 91: {
					PacketDecoder.decodePendingQuotes(pDataBuf, nOriginSize,
							app.pendingQuotes);
					// Children 91 and 96 decode each part as it arrives but deliver only on the
					// last one.
					if (stHead.packIndex == stHead.packNum - 1)
						m_Response = true;
				}
					break;
				case 94: {
					ResponsePacket packet = new ResponsePacket();
					packet.parse(pDataBuf, 0, nOriginSize);
					result = packet;
					m_Response = true;
				}
					break;
				case 96: {
					PacketDecoder.decodeCashFlows(pDataBuf, nOriginSize,
							app.getFlowWarList());
					if (stHead.packIndex == stHead.packNum - 1)
						m_Response = true;
				}
					break;
				}
			}
				break;
			// Every 0x96 child collects its parts through MultiPackageDecode; until the last part
			// only a warning is logged and m_Response is left as it was.
			case 0x96: {
				switch (childType) {
				case 0x1:
				case 0x4:
				case 0x5:
				case 0x7:
				case 0xB:
					if (MultiPackageDecode(pDataBuf, nOriginSize, stHead)) {
						// Delivers string field 15 of the combined packet.
						result = m_MDBF_Packet.getString(15);
						m_Response = true;
					} else {
						AppLog.warn("qlmobile", "decode--->["
								+ stHead.mainType + "," + stHead.childType
								+ "] : multipackage!");
					}
					break;
				case 0x2:
					if (MultiPackageDecode(pDataBuf, nOriginSize, stHead)) {
						app.getAlertList().clear();
						PacketDecoder.decodeCachedList(m_MDBF_Packet,
								app.getAlertList());

						result = m_MDBF_Packet;
						m_Response = true;
					} else {
						AppLog.warn("qlmobile", "decode--->["
								+ stHead.mainType + "," + stHead.childType
								+ "] : multipackage!");
					}
					break;
				case 0x3:
					if (MultiPackageDecode(pDataBuf, nOriginSize, stHead)) {
						app.getAlertRecordList().clear();
						PacketDecoder.decodeRequests(m_MDBF_Packet,
								app.getAlertRecordList());

						result = m_MDBF_Packet;
						m_Response = true;
					} else {
						AppLog.warn("qlmobile", "decode--->["
								+ stHead.mainType + "," + stHead.childType
								+ "] : multipackage!");
					}
					break;
				case 0x6:
					if (MultiPackageDecode(pDataBuf, nOriginSize, stHead)) {
						app.getMessageList().clear();
						PacketDecoder.decodeSentList(m_MDBF_Packet,
								app.getMessageList());
						if (app.symbolMap != null)
							app.symbolMap.clear();
						if (app.accountList != null)
							app.accountList.clear();

						// types 2-4 are grouped by symbol, types 0-1 go to the account list
						String preSymbol = null;
						// Walks the messages in list order. Types 2-4 go into per-symbol lists in
						// symbolMap, which is created on first need, and types 0 and 1 go into
						// app.accountList, which must already exist because it is never created
						// here. For example, (2,"A"), (3,"A"), (2,"B") gives A:[first, second] and
						// B:[third].
						for (StockItem item : (ArrayList<StockItem>) app.getMessageList()) {
							if (item.type == 2 || item.type == 3
									|| item.type == 4) {
								if (app.symbolMap == null) {
									app.symbolMap = new HashMap<>();
								}
								// When the symbol changes, an existing non-empty list is extended;
								// otherwise a new list is put in the map under that symbol.
								if (preSymbol == null
										|| !preSymbol.equals(item.symbol)) {
									ArrayList<StockItem> list = (ArrayList<StockItem>) app.symbolMap
											.get(item.symbol);
									if (list != null
											&& list.size() > 0) {
										list.add(item);
									} else {
										list = new ArrayList<StockItem>();
										list.add(item);
										app.symbolMap.put(item.symbol, list);
									}
								} else {
									if (preSymbol != null
											&& preSymbol.equals(item.symbol)) {
										ArrayList<StockItem> list = (ArrayList<StockItem>) app.symbolMap
												.get(item.symbol);
										if (list != null)
											list.add(item);
									}
								}
							} else if (item.type == 0
									|| item.type == 1) {
								app.accountList.add(item);
							}
							// Updated for every item, including types 0 and 1.
							preSymbol = item.symbol;
						}

						result = m_MDBF_Packet;
						m_Response = true;
					} else {
						AppLog.warn("qlmobile", "decode--->["
								+ stHead.mainType + "," + stHead.childType
								+ "] : multipackage!");
					}
					break;
				case 0x8:
					if (MultiPackageDecode(pDataBuf, nOriginSize, stHead)) {
						app.getAccountStatus().clear();
						PacketDecoder.decodeNotifier(m_MDBF_Packet,
								app.getAccountStatus());

						// After the account status is decoded, fundPower is copied from it and a
						// message request is sent on the extra client, whose reply is handled by
						// that client.
						app.fundPower = app.getAccountStatus().fundRight;
						RequestSender.sendMessageRequest(app.extraNetClient,
								app.userId, app.Appinfo.brokerCode4x, 0, 500);

						result = m_MDBF_Packet;
						m_Response = true;
					} else {
						AppLog.warn("qlmobile", "decode--->["
								+ stHead.mainType + "," + stHead.childType
								+ "] : multipackage!");
					}
					break;
				}
			}
				break;
			default:
				break;
			}
			// Successful frames consume the head plus the body, the same as error frames.
			recv_size = nFirstOffset + nDataSize;
		}
		return recv_size;
	}

	/**
	 * Copies names and server name from each record and rebuilds the app's address groups from
	 * field 36 through updateAddresses; later records overwrite earlier ones. Always returns 0.
	 */
	private int parseConfigBlock(byte[] datas, int length) {
		int cur_pos = 0;
		ResponsePacket packet = new ResponsePacket();
		while (length > 0) {
			cur_pos = packet.parse(datas, cur_pos, length);
			if (cur_pos <= 0)
				break;

			length = length - cur_pos;
			for (int i = 0; i < packet.size(); i++) {
				packet.select(i);

				app.hqServerName = packet.getString(20);
				app.marketName = packet.getString(46);
				app.cityName = packet.getString(28);

				String extra = packet.getString(36);
				updateAddresses(extra);

				app.serverName = packet.getString(71);
			}
		}
		return 0;
	}

	/**
	 * For each record it stores names, rights, codes, the message text and the device token,
	 * starts or notifies the push service according to the app's flags, and records the server
	 * time offset. After the loop it sends the user login and an index request on this client.
	 * Always returns 0.
	 */
	private int parseLoginResponse(byte[] datas, int length) {
		int packet_size = 0;
		ResponsePacket packet = new ResponsePacket();
		while (length > 0) {
			packet_size = packet.parse(datas, packet_size, length);
			if (packet_size <= 0)
				break;

			length -= packet_size;
			for (int i = 0; i < packet.size(); i++) {
				packet.select(i);

				app.hqServerName = packet.getString(20);
				app.marketName = packet.getString(46);
				app.cityName = packet.getString(28);

				String rights = packet.getString(35);
				app.parseRights(rights);

				packet.getLong(37);
				app.Appinfo.brokerCode4x = packet.getInt(58);
				app.Appinfo.extra = packet.getInt(70);
				result = packet.getString(38).replace("\r", "");

				String deviceToken = packet.getString(67);
				// Only a non-empty token overwrites the stored one.
				if (deviceToken != null && deviceToken.length() > 0) {
					PrefStore tokenPref = new PrefStore(app
							.getApplicationContext(), "deviceToken");
					tokenPref.putString("deviceToken", deviceToken);
					AppLog.debug("deviceToken", "AnalyLogin--->"
							+ deviceToken);
				}

				// With mail push off, a running service is only told to stop by broadcast. With it
				// on and a user set, each enabled alarm either starts the service or, when it
				// already runs, broadcasts the new user and app info to it.
				if (!app.mailPushEnabled) {
					if (isServiceRunning(app.getApplicationContext(),
							"obnonia.qlmobile.net.MailService")) {
						Intent localIntent = new Intent(
								"numberServiceForcedStop");
						app.getApplicationContext().sendBroadcast(localIntent);
					}
				} else {
					if (app.userId != null && app.userId.length() > 0) {
						if (app.tgAlarmEnabled) {// 开启推送功能
							if (app.mail_info != null) {
								app.mail_info.reset();
							}
							if (!isServiceRunning(app.getApplicationContext(),
									"obnonia.qlmobile.net.MailService")) {
								AppLog
										.info(
												"deviceToken",
												"AnalyLogin--->-------start mailService-------");
								Intent localIntent = new Intent();

								// The cast needs app.receivedAddrs to be an ArrayList at run time;
								// updateAddresses fills it from group type 5.
								ArrayList<String> pushServers = (ArrayList<String>) app.receivedAddrs;

								localIntent.putStringArrayListExtra(
										"pushServerList", pushServers);
								localIntent.putExtra("mUser",
										app.userId);
								localIntent.putExtra("mPassWord",
										app.userPassword);
								AppLog.info("loginData",
										"AnalyLogin--->qsdm_4X = "
												+ app.Appinfo.brokerCode4x);
								localIntent
										.setAction("com.cn.qinglong.qlmobile.zhaoyin.hk.mailService");
								localIntent.setPackage(app.getPackageName());
								app
										.getApplicationContext().startService(
												localIntent);
							} else {
								Intent localIntent = new Intent(
										"obnonia.qlmobile.userChanged");
								localIntent.putExtra("mUser",
										app.userId);
								localIntent.putExtra("mPassWord",
										app.userPassword);
								localIntent.putExtra("mSystem",
										app.Appinfo.platform);
								localIntent.putExtra("mProduct",
										app.Appinfo.product);
								localIntent.putExtra("mDeviceToken",
										app.Appinfo.deviceToken);
								localIntent.putExtra("mQSDM_4X",
										app.Appinfo.brokerCode4x);
								localIntent.putExtra("mYYBDM",
										app.Appinfo.branchCode);
								localIntent.putExtra("mVerison",
										app.Appinfo.version);
								localIntent.setPackage(app.getPackageName());
								app.getApplicationContext().sendBroadcast(
										localIntent);
							}
							// Marks the mail list as requested and asks for it by broadcast, but
							// only when mail_info exists.
							if (app.mail_info != null) {
								app.mail_info.mailListRequested = true;
								Intent localIntent = new Intent(
										"qlmobile.pushRequestMailList");
								app.getApplicationContext().sendBroadcast(
										localIntent);
							}

							// Resets the shared tracker and the mail request delay before sending
							// the mail login.
							StateTracker.reset();
							app.getMailRequest().setDelay(0L);
							RequestSender.sendMailLogin(app.m_Mail_Request,
									app.Appinfo, app.userId, app.userPassword,
									app.serverName);
						}

						if (app.messageAlarmEnabled) {
							if (!isServiceRunning(app.getApplicationContext(),
									"obnonia.qlmobile.net.MailService")) {
								AppLog
										.info(
												"deviceToken",
												"AnalyLogin--->-------start mailService-------");
								Intent localIntent = new Intent();
								localIntent.putExtra("mUser",
										app.userId);
								localIntent.putExtra("mPassWord",
										app.userPassword);
								AppLog.info("loginData",
										"AnalyLogin--->qsdm_4X = "
												+ app.Appinfo.brokerCode4x);
								localIntent
										.setAction("com.cn.qinglong.qlmobile.zhaoyin.hk.mailService");
								localIntent.setPackage(app.getPackageName());
								app
										.getApplicationContext().startService(
												localIntent);
							} else {
								Intent localIntent = new Intent(
										"obnonia.qlmobile.userChanged");
								localIntent.putExtra("mUser",
										app.userId);
								localIntent.putExtra("mPassWord",
										app.userPassword);
								localIntent.putExtra("mSystem",
										app.Appinfo.platform);
								localIntent.putExtra("mProduct",
										app.Appinfo.product);
								localIntent.putExtra("mDeviceToken",
										app.Appinfo.deviceToken);
								localIntent.putExtra("mQSDM_4X",
										app.Appinfo.brokerCode4x);
								localIntent.putExtra("mYYBDM",
										app.Appinfo.branchCode);
								localIntent.putExtra("mVerison",
										app.Appinfo.version);
								localIntent.setPackage(app.getPackageName());
								app.getApplicationContext().sendBroadcast(
										localIntent);
							}
						}
					}
				}

				// The offset is server time minus local time; for example, server 1000500 and
				// local 1000000 give 500.
				long serverTime = packet.getLong(52);
				long localTime = DataUtil.now();
				app.serverTimeOffset = serverTime - localTime;
				AppLog.info("qlmobile", "AnalyLogin ---- offset_time: "
						+ DataUtil.formatDate(app.serverTimeOffset)
						+ DataUtil.formatTime(app.serverTimeOffset));
				AppLog.info("qlmobile", "AnalyLogin ---- local_time: "
						+ DataUtil.formatDate(localTime)
						+ DataUtil.formatTime(localTime));
				AppLog.info("qlmobile", "AnalyLogin ---- server_time: "
						+ DataUtil.formatDate(serverTime)
						+ DataUtil.formatTime(serverTime));
			}
		}

		AppLog.info("qlmobile", "AnalyLogin ---- user: " + app.userId);
		// The upload time sent is app.uploadTime only when the same user logs in again and the
		// my-stock list is not empty; in every other case it is 0.
		long uploadTime = 0L;
		if (app.isSameUser()) {
			uploadTime = app.uploadTime;
			if (app.getMyStockList().size() == 0) {
				uploadTime = 0L;
			}
			app.mSelfChanged = true;
		}
		// Recorded after the isSameUser check, so that check compares against the previous user.
		app.savedUserId = app.userId;
		RequestSender.sendUserLogin(this, app.Appinfo, app.userId, 1,
				DataUtil.formatDate(uploadTime),
				DataUtil.formatTime(uploadTime), app.getMyStockCodeList());

		RequestSender.sendIndexRequest(this, app.marketIndexList);
		return 0;
	}

	/**
	 * Parses a reconnect reply much as parseLoginResponse does, but it also reloads this client's
	 * addresses and sends no mail login. When field 40 is positive it logs in again on a fresh
	 * connection and returns -1. Otherwise it returns 0, sends the user login only when rights are
	 * not yet confirmed, and registers a ResultCallback bound to this client with AppInitializer.
	 */
	private int parseReconnectResponse(byte[] datas, int length) {
		int packet_size = 0;
		ResponsePacket packet = new ResponsePacket();
		while (length > 0) {
			packet_size = packet.parse(datas, packet_size, length);
			if (packet_size <= 0)
				break;

			length -= packet_size;
			for (int i = 0; i < packet.size(); i++) {
				packet.select(i);

				app.hqServerName = packet.getString(20);
				app.marketName = packet.getString(46);
				app.cityName = packet.getString(28);

				String extra = packet.getString(36);
				updateAddresses(extra);

				// This client's working addresses are reset from app.serverAddrs for every record.
				setAddresses(app.serverAddrs, app.serverAddrCount);

				int isReConnect = packet.getInt(40);
				AppLog.debug("qlmobile",
						"AnalyLogin--->isReConnect = " + isReConnect
								+ ", mMyApp.mUser = " + app.userId);
				if (isReConnect > 0) {
					// Closing first makes m_Connect_Class null, so the sendData below starts a new
					// ConnectThread for the login.
					closeConnect();
					app.rightsChecked = false;

					byte[] buf = new byte[1024];
					int pksize = 0;
					pksize = RequestSender.buildLoginPacket(buf, 0,
							app.Appinfo, app.userId, app.userPassword);
					sendData(buf, 0, pksize);

					// -1 makes decodePacket return without delivering or marking rights as
					// checked.
					return -1;
				}

				String rights = packet.getString(35);
				app.parseRights(rights);

				packet.getLong(37);
				app.Appinfo.brokerCode4x = packet.getInt(58);
				app.Appinfo.extra = packet.getInt(70);
				result = packet.getString(38).replace("\r", "");

				String deviceToken = packet.getString(67);
				if (deviceToken != null && deviceToken.length() > 0) {
					PrefStore tokenPref = new PrefStore(app
							.getApplicationContext(), "deviceToken");
					tokenPref.putString("deviceToken", deviceToken);
					AppLog.debug("deviceToken", "AnalyLogin--->"
							+ deviceToken);
				}

				if (!app.mailPushEnabled) {
					if (isServiceRunning(app.getApplicationContext(),
							"obnonia.qlmobile.net.MailService")) {
						Intent localIntent = new Intent(
								"numberServiceForcedStop");
						app.getApplicationContext().sendBroadcast(localIntent);
					}
				} else {
					if (app.userId != null && app.userId.length() > 0) {
						if (app.tgAlarmEnabled) {// 开启推送功能
							if (app.mail_info != null) {
								app.mail_info.reset();
							}
							if (!isServiceRunning(app.getApplicationContext(),
									"obnonia.qlmobile.net.MailService")) {
								AppLog
										.info(
												"deviceToken",
												"AnalyLogin--->-------start mailService-------");
								Intent localIntent = new Intent();

								ArrayList<String> pushServers = (ArrayList<String>) app.receivedAddrs;
								localIntent.putStringArrayListExtra(
										"pushServerList", pushServers);
								localIntent.putExtra("mUser",
										app.userId);
								localIntent.putExtra("mPassWord",
										app.userPassword);
								AppLog.info("loginData",
										"AnalyLogin--->qsdm_4X = "
												+ app.Appinfo.brokerCode4x);
								localIntent
										.setAction("com.cn.qinglong.qlmobile.zhaoyin.hk.mailService");
								localIntent.setPackage(app.getPackageName());
								app
										.getApplicationContext().startService(
												localIntent);
							} else {
								Intent localIntent = new Intent(
										"obnonia.qlmobile.userChanged");
								localIntent.putExtra("mUser",
										app.userId);
								localIntent.putExtra("mPassWord",
										app.userPassword);
								localIntent.putExtra("mSystem",
										app.Appinfo.platform);
								localIntent.putExtra("mProduct",
										app.Appinfo.product);
								localIntent.putExtra("mDeviceToken",
										app.Appinfo.deviceToken);
								localIntent.putExtra("mQSDM_4X",
										app.Appinfo.brokerCode4x);
								localIntent.putExtra("mYYBDM",
										app.Appinfo.branchCode);
								localIntent.putExtra("mVerison",
										app.Appinfo.version);
								localIntent.setPackage(app.getPackageName());
								app.getApplicationContext().sendBroadcast(
										localIntent);
							}
							if (app.mail_info != null) {
								app.mail_info.mailListRequested = true;
								Intent localIntent = new Intent(
										"qlmobile.pushRequestMailList");
								app.getApplicationContext().sendBroadcast(
										localIntent);
							}

							StateTracker.reset();
							app.getMailRequest().setDelay(0L);
						}

						if (app.messageAlarmEnabled) {
							if (!isServiceRunning(app.getApplicationContext(),
									"obnonia.qlmobile.net.MailService")) {
								AppLog
										.info(
												"deviceToken",
												"AnalyLogin--->-------start mailService-------");
								Intent localIntent = new Intent();
								localIntent.putExtra("mUser",
										app.userId);
								localIntent.putExtra("mPassWord",
										app.userPassword);
								AppLog.info("loginData",
										"AnalyLogin--->qsdm_4X = "
												+ app.Appinfo.brokerCode4x);
								localIntent
										.setAction("com.cn.qinglong.qlmobile.zhaoyin.hk.mailService");
								localIntent.setPackage(app.getPackageName());
								app
										.getApplicationContext().startService(
												localIntent);
							} else {
								Intent localIntent = new Intent(
										"obnonia.qlmobile.userChanged");
								localIntent.putExtra("mUser",
										app.userId);
								localIntent.putExtra("mPassWord",
										app.userPassword);
								localIntent.putExtra("mSystem",
										app.Appinfo.platform);
								localIntent.putExtra("mProduct",
										app.Appinfo.product);
								localIntent.putExtra("mDeviceToken",
										app.Appinfo.deviceToken);
								localIntent.putExtra("mQSDM_4X",
										app.Appinfo.brokerCode4x);
								localIntent.putExtra("mYYBDM",
										app.Appinfo.branchCode);
								localIntent.putExtra("mVerison",
										app.Appinfo.version);
								localIntent.setPackage(app.getPackageName());
								app.getApplicationContext().sendBroadcast(
										localIntent);
							}
						}
					}
				}

				long serverTime = packet.getLong(52);
				long localTime = DataUtil.now();
				app.serverTimeOffset = serverTime - localTime;
				AppLog.info("qlmobile", "AnalyLogin ---- offset_time: "
						+ DataUtil.formatDate(app.serverTimeOffset)
						+ DataUtil.formatTime(app.serverTimeOffset));
				AppLog.info("qlmobile", "AnalyLogin ---- local_time: "
						+ DataUtil.formatDate(localTime)
						+ DataUtil.formatTime(localTime));
				AppLog.info("qlmobile", "AnalyLogin ---- server_time: "
						+ DataUtil.formatDate(serverTime)
						+ DataUtil.formatTime(serverTime));
			}
		}
		AppLog.info("qlmobile", "AnalyLogin ---- user: " + app.userId);

		// rightsChecked is still false on the first confirmation, because decodePacket sets it
		// only after this method returns.
		if (!app.rightsChecked) {
			long uploadTime = 0L;
			if (app.isSameUser()) {
				uploadTime = app.uploadTime;
				if (app.getMyStockList().size() == 0) {
					uploadTime = 0L;
				}
				app.mSelfChanged = true;
			}
			app.savedUserId = app.userId;
			RequestSender.sendUserLogin(this, app.Appinfo, app.userId, 1,
					DataUtil.formatDate(uploadTime),
					DataUtil.formatTime(uploadTime), app.getMyStockCodeList());
		}

		RequestSender.sendIndexRequest(this, app.marketIndexList);

		AppInitializer.getInstance().setAutoLogin(app.autoLogin);
		AppInitializer.getInstance().setCallback(new ResultCallback(this));
		return 0;
	}

	/**
	 * Stores field 38 of the last record in result, with carriage returns kept, unlike the login
	 * parsers.
	 */
	private void parseResult(byte[] datas, int length) {
		int packet_size = 0;
		ResponsePacket packet = new ResponsePacket();
		while (length > 0) {
			packet_size = packet.parse(datas, packet_size, length);
			if (packet_size <= 0)
				break;

			length -= packet_size;
			for (int i = 0; i < packet.size(); i++) {
				packet.select(i);

				result = packet.getString(38);
			}
		}
	}

	/**
	 * extra holds ';'-separated groups, each with a type= key and addr1 to addr9 keys separated by
	 * ','. For example, "type=3,addr1=h:80|x;type=1,addr1=a:1" gives 2 groups. Without a ';' the
	 * loop tries up to 6 fields, and it stops at the first empty one. Types 1, 2, 5 and 7 replace
	 * whole lists; type 3 sets one address.
	 */
	private void updateAddresses(String extra) {
		AppLog.info("qlmobile", "updateAddressWithName " + extra);
		int count = 6;
		if (extra != null && extra.contains(";")) {
			count = extra.split(";").length;
		}

		for (int i = 0; i < count; i++) {
			String sub = DataUtil.getField(extra, i + 1, ';');
			if (sub.length() == 0)
				break;

			int type = DataUtil.getIntValue(sub, "type", '=', ',');
			if (type == 1) {
				app.clearMainAddrs();
				for (int j = 1; j < 10; j++) {
					String addr = DataUtil.getValue(sub, "addr" + j, '=', ',');
					// Values of one character or less are skipped, so each group contributes at
					// most nine addresses.
					if (addr.length() > 1)
						app.addMainAddr(addr);
				}
			}

			else if (type == 2) {
				app.clearTradeAddrs();
				for (int j = 1; j < 10; j++) {
					String addr = DataUtil.getValue(sub, "addr" + j, '=', ',');
					if (addr.length() > 1) {
						app.addTradeAddr(addr);
						AppLog.info("qlmobile", "trade server" + j + ": "
								+ addr);
					}
				}
			}

			else if (type == 3) {
				// Only addr1 is used, cut before its first '|'; for example, "h:80|x" gives
				// "h:80".
				String addr = DataUtil.getValue(sub, "addr1", '=', ',');
				int index = addr.indexOf("|");
				if (index == -1)
					app.mF10Addr = addr;
				else
					app.mF10Addr = addr.substring(0, index);
				AppLog.info("F10", "mMyApp.mF10Addr = " + app.mF10Addr);
			}

			else if (type == 5) {// mail
				// Type 5 feeds two lists from the same keys: the received list keeps only the part
				// before '|' and is saved under "pushAddress" in the "push" prefs, while the mail
				// list keeps the full values.
				app.receivedAddrs.clear();
				for (int j = 1; j < 10; j++) {
					String addr = DataUtil.getField(DataUtil.getValue(sub,
							"addr" + j, '=', ','), 1, '|');
					if (addr.length() > 1) {
						app.addReceivedAddr(addr);
					}
				}
				saveAddressList(app.getApplicationContext(),
						app.receivedAddrs, "pushAddress", "push");
				app.clearMailAddrs();
				for (int j = 1; j < 10; j++) {
					String addr = DataUtil.getValue(sub, "addr" + j, '=', ',');
					if (addr.length() > 1) {
						app.addMailAddr(addr);
						AppLog.info("qlmobile", "mail server" + j + ": "
								+ addr);
					}
				}
			}

			else if (type == 7) { // push
				// Type 7 puts the full values into the extra list and saves the part of each value
				// before '|' under "pushMsgAddress".
				List<String> pushMsgAddrs = new ArrayList<String>();
				app.clearExtraAddrs();
				for (int j = 1; j < 10; j++) {
					String addr = DataUtil.getValue(sub, "addr" + j, '=', ',');
					if (addr.length() > 1) {
						app.addExtraAddr(addr);
						AppLog.info("qlmobile", "msg server" + j + ": "
								+ addr);
					}
					String msgAddr = DataUtil.getField(addr, 1, '|');
					if (msgAddr.length() > 1) {
						pushMsgAddrs.add(msgAddr);

					}
				}
				saveAddressList(app.getApplicationContext(), pushMsgAddrs,
						"pushMsgAddress", "push");
			}
		}

	}

	/**
	 * Routes an incremental quote frame by page id (13 and 101, 14, or any other page) and always
	 * marks it for delivery.
	 */
	private void updateQuoteData(int dataPage, byte[] pPack, int nSize) {
		AppLog.verbose("qlmobile", "UpdateHQData--->pageid = "
				+ dataPage);

		switch (dataPage) {
		case 13:
		case 101: {
			PacketDecoder.decodeHqDataPage(dataPage, pPack, nSize, app);
		}
			break;
		case 14: {
			PacketDecoder.decodeStockInfoPage(pPack, nSize, app);
		}
			break;
		default:
			PacketDecoder
					.decodeQuotes(pPack, nSize, app.getCurStock());
			break;
		}
		m_Response = true;

	}

	/**
	 * Starts a new worker when none exists or the old one has stopped, then queues the bytes on
	 * it. The lock it shares with closeConnect keeps a send from using a worker that is being torn
	 * down.
	 */
	public synchronized int sendData(byte[] buffer, int offset, int len) {
		if (m_Connect_Class == null || !m_Connect_Class.running) {
			m_Connect_Class = new ConnectThread(this);
			m_Connect_Class.running = true;
			m_Connect_Class.start();
		}
		return m_Connect_Class.send(buffer, offset, len);
	}

	/**
	 * Builds a head-only frame of 16 bytes with main and child type 0 and the current session id.
	 * It uses the existing worker directly, so a connection must already have been created by
	 * sendData.
	 */
	public int sendHeartbeat() {
		byte[] buffer = new byte[8192];
		int pksize = 0;
		pksize = PacketDecoder.buildPacket(0, 0, 0,
				m_Sid, 0, buffer, 0, 16, 0);

		AppLog.debug(TAG, "-----------SendHeartRequest!------------, this = "
				+ this.toString());
		return m_Connect_Class.send(buffer, 0, pksize, true);
	}

	/**
	 * Logs every field of every record, which is used when a multi-part reply completes.
	 */
	private void printMdbf(ResponsePacket m_MDBF_Packet) {
		if (m_MDBF_Packet == null)
			return;

		AppLog.verbose(TAG,
				"print_MDBF--->num = " + m_MDBF_Packet.size());
		String info = null;
		for (int i = 0; i < m_MDBF_Packet.size(); i++) {
			m_MDBF_Packet.select(i);

			info = new String();
			for (int j = 0; j < m_MDBF_Packet.fieldCount(); j++) {
				info = info
						+ m_MDBF_Packet.getString(m_MDBF_Packet.fieldId(j))
						+ ", ";
			}
			AppLog.info(TAG, info);
		}
	}

	/**
	 * Looks through at most 30 running services and matches both the class name and a fixed
	 * package name.
	 */
	public static boolean isServiceRunning(Context context, String serviceName) {
		boolean isRunning = false;
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> list = am.getRunningServices(30);

		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).service.getClassName().toString().equals(
					serviceName)) {
				if (list
						.get(i).service.getPackageName().toString().equals(
								"obnonia.qlmobile.zhaoyin.hk")) {
					ActivityManager.RunningServiceInfo runService = list.get(i);
					AppLog.debug("mail", "------serviceProcess-------"
							+ runService.process + ":"
							+ runService.foreground);
					isRunning = true;
					break;
				}
			}
		}
		return isRunning;
	}

	/**
	 * Joins the list with ',' and no trailing separator; for example, ["a","b"] gives "a,b" and an
	 * empty list stores "". A null list writes nothing.
	 */
	public void saveAddressList(Context context, List<String> data,
			String key, String prefFileName) {
		if (data != null) {
			int size = data.size();
			String addrList = "";

			for (int i = 0; i < size; i++) {
				if (i < size - 1)
					addrList += data.get(i) + ",";
				else
					addrList += data.get(i);
			}

			PrefStore pref = new PrefStore(context, prefFileName);
			pref.putString(key, addrList);
		}
	}

	public int sendLoginRequest(AppInfo appInfo, String mUser, String mPwd) {
		byte[] buffer = new byte[8 * 1024];

		ResponsePacket md = new ResponsePacket();

		md.set(51, appInfo.brokerCode4x);
		md.set(20, appInfo.version);
		md.set(59, appInfo.platform);
		md.set(33, mUser);
		md.set(23, mPwd);
		md.set(60, appInfo.product);
		md.set(68, appInfo.branchCode);
		md.set(67, app.getDeviceToken());

		// The fields are serialized after the first 16 bytes, leaving room for buildPacket to
		// write the head with main type 150 (0x96), child type 9 and a total length of ret + 16.
		int ret = md.serialize(buffer, 16, buffer.length
				- 16);
		return sendData(buffer, 0, ret >= 0 ? PacketDecoder.buildPacket(150,
				9, 0, 0, 0, buffer, 0, ret + 16, 1) : ret);
	}

	/**
	 * Adds one part to m_MDBF_Packet, re-parsing the same object on part 0, and returns true only
	 * on the last part; for example, with packNum 2, index 0 gives false and index 1 gives true.
	 * Byte 1 of each part is stored as titleCount.
	 */
	private boolean MultiPackageDecode(byte[] pDataBuf, int nOriginSize,
			PacketHead stHead) {
		boolean result = false;
		app.titleCount = ByteUtil.readValue(pDataBuf, 1);
		if (stHead.packIndex == 0) {
			m_MDBF_Packet.parse(pDataBuf, 0, nOriginSize);
		} else {
			m_MDBF_Packet.parseAppend(pDataBuf, 0, nOriginSize);
		}

		if (stHead.packIndex + 1 == stHead.packNum) {
			printMdbf(m_MDBF_Packet);
			result = true;
		}
		return result;
	}
}
