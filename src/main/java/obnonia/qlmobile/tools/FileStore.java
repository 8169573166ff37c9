/*
 * Wraps Context file streams for the app's private storage, reading into a buffer sized by the
 * caller and writing whole byte ranges.
 */
package obnonia.qlmobile.tools;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

// 应用私有目录中的文件读写
public class FileStore {
	private final Context context;

	public FileStore(Context context) {
		this.context = context;
	}

	// 文件不存在时为 0
	public int getFileSize(String name) {
		return (int) context.getFileStreamPath(name).length();
	}

	// 读入 buffer，返回读到的字节数；文件不存在或读取失败时返回 -1
	public int readFile(String name, byte[] buffer) {
		try {
			FileInputStream in = context.openFileInput(name);
			int total = 0;
			int n;
			// Stops when the buffer is full or the stream ends, so a file larger than the buffer
			// is read only in part, without any error.
			while (total < buffer.length && (n = in.read(buffer, total, buffer.length - total)) > 0) {
				total += n;
			}
			in.close();
			return total;
		} catch (IOException e) {
			return -1;
		}
	}

	public void writeFile(String name, byte[] data, int len) throws IOException {
		// Without append mode, an existing file is replaced rather than extended.
		FileOutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE);
		out.write(data, 0, len);
		out.close();
	}
}
