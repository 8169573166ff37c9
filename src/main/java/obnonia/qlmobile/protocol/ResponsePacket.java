/*
 * Holds the rows plus a cursor, cur. set writes into the cursor row and every getter reads from
 * it, so callers select a row before reading. parse or parseAppend fill the rows from a wire block
 * and serialize writes them back. The many alias methods all route to select, set and getString.
 */
package obnonia.qlmobile.protocol;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 以字段号为键的记录包：若干行，每行是字段号到文本值的映射。
 * 线上格式（小端）：u8 版本 1，u16 标题数，各标题字段号 u16，u16 行数，
 * 之后每行按标题顺序给出 u16 长度与该长度的 UTF-8 字节。
 */
public class ResponsePacket {
	private final ArrayList<LinkedHashMap<Integer, String>> rows = new ArrayList<>();
	/**
	 * A value of -1 means no row is selected. set then creates a row, and the getters return empty
	 * values.
	 */
	private int cur = -1;

	// 读入一个记录块，替换已有的行；返回读掉的字节数，格式错时返回 -1
	public int parse(byte[] buf, int pos, int len) {
		rows.clear();
		cur = -1;
		return parseAppend(buf, pos, len);
	}

	// 读入一个记录块，追加到已有的行之后（多包应答）
	public int parseAppend(byte[] buf, int pos, int len) {
		int end = pos + len;
		if (len < 5 || buf[pos] != 1)
			return -1;
		// The smallest valid block is 5 bytes: version, title count and row count, with no titles.
		int titles = u16(buf, pos + 1), p = pos + 3;
		if (p + titles * 2 + 2 > end)
			return -1;
		int[] ids = new int[titles];
		for (int i = 0; i < titles; i++, p += 2)
			ids[i] = u16(buf, p);
		int count = u16(buf, p);
		p += 2;
		// Rows are collected separately and added only after the whole block has parsed, so a
		// format error leaves the earlier rows intact.
		ArrayList<LinkedHashMap<Integer, String>> added = new ArrayList<>();
		for (int r = 0; r < count; r++) {
			LinkedHashMap<Integer, String> row = new LinkedHashMap<>();
			for (int id : ids) {
				int n = p + 2 <= end ? u16(buf, p) : -1;
				if (n < 0 || p + 2 + n > end)
					return -1;
				row.put(id, new String(buf, p + 2, n, StandardCharsets.UTF_8));
				p += 2 + n;
			}
			added.add(row);
		}
		rows.addAll(added);
		// An existing cursor is kept when appending; only a packet that had no rows is moved to
		// row 0.
		if (cur < 0 && rows.size() > 0)
			cur = 0;
		return p - pos;
	}

	// 把所有行写入 buf 的 off 处；返回写入的长度，放不下时返回 -1
	public int serialize(byte[] buf, int off, int max) {
		// The titles are the union of field ids over all rows, in first-seen order. A row lacking
		// a field writes it as an empty string. For example, one row {1:"AB"} takes 1+2+2+2+2+2 =
		// 11 bytes.
		ArrayList<Integer> ids = new ArrayList<>();
		for (LinkedHashMap<Integer, String> row : rows)
			for (Integer id : row.keySet())
				if (!ids.contains(id))
					ids.add(id);
		// p starts just past the header; the row count occupies the two bytes before it.
		int p = off + 5 + ids.size() * 2;
		if (p - off > max)
			return -1;
		buf[off] = 1;
		put16(buf, off + 1, ids.size());
		for (int i = 0; i < ids.size(); i++)
			put16(buf, off + 3 + i * 2, ids.get(i));
		put16(buf, p - 2, rows.size());
		for (LinkedHashMap<Integer, String> row : rows) {
			for (Integer id : ids) {
				String v = row.get(id);
				byte[] b = (v == null ? "" : v).getBytes(StandardCharsets.UTF_8);
				if (p + 2 + b.length - off > max)
					return -1;
				put16(buf, p, b.length);
				System.arraycopy(b, 0, buf, p + 2, b.length);
				p += 2 + b.length;
			}
		}
		return p - off;
	}

	// 新起一行并选中，随后的 set 写入这一行
	public void addRow() {
		rows.add(new LinkedHashMap<Integer, String>());
		cur = rows.size() - 1;
	}

	public void set(int fid, String value) {
		if (cur < 0)
			addRow();
		rows.get(cur).put(fid, value == null ? "" : value);
	}

	public void set(int fid, int value) {
		set(fid, String.valueOf(value));
	}

	public void set(int fid, long value) {
		set(fid, String.valueOf(value));
	}

	public void SetFieldValueStr(int fid, String value) {
		set(fid, value);
	}

	public int size() {
		return rows.size();
	}

	public int getRowCount() {
		return size();
	}

	public int getRecordCount() {
		return size();
	}

	public void select(int i) {
		cur = i;
	}

	public void moveTo(int i) {
		select(i);
	}

	public void moveFirst() {
		select(0);
	}

	public void moveToFirst() {
		moveFirst();
	}

	public void MoveToFirst() {
		moveFirst();
	}

	// 收到的包在读取前先定位到第一行
	public void decode() {
		moveFirst();
	}

	// 当前行中字段 fid 的文本，没有时为 ""
	public String getString(int fid) {
		// A cursor out of range, which select can set without any check, reads as empty.
		String v = cur >= 0 && cur < rows.size() ? rows.get(cur).get(fid) : null;
		return v == null ? "" : v;
	}

	public String GetFieldValueStr(int fid) {
		return getString(fid);
	}

	public String getErrorMessage(int fid) {
		return getString(fid);
	}

	public int getInt(int fid) {
		// The text is parsed as a long and then narrowed, so values outside the int range wrap.
		return (int) getLong(fid);
	}

	public long getLong(int fid) {
		try {
			// Non-numeric or empty text gives 0, so a missing field and a real zero look the same.
			return Long.parseLong(getString(fid).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	// 转账记录列表（trade/ui/sh）的读法：选行，按文本或数值取字段
	public void moveToRow(int i) {
		select(i);
	}

	public String getStringValue(int fid) {
		return getString(fid);
	}

	public double getNumericValue(int fid) {
		try {
			return Double.parseDouble(getString(fid).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public int fieldCount() {
		return cur >= 0 && cur < rows.size() ? rows.get(cur).size() : 0;
	}

	public int fieldId(int j) {
		return new ArrayList<>(rows.get(cur).keySet()).get(j);
	}

	private static int u16(byte[] b, int p) {
		return (b[p] & 0xff) | (b[p + 1] & 0xff) << 8;
	}

	private static void put16(byte[] b, int p, int v) {
		b[p] = (byte) v;
		b[p + 1] = (byte) (v >> 8);
	}
}
