/*
 * Reads the whole asset once, in the constructor, into one map keyed by lowercase section, a
 * newline and lowercase key. The getters only look up that map.
 */
package obnonia.qlmobile.tools;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

// assets 中的 ini 文件：[节] 下为 键=值，以 ; 或 # 开头的行为注释；节名与键名不分大小写
public class IniConfig {
	private final HashMap<String, String> values = new HashMap<>();

	public IniConfig(Context context, String assetName) {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(assetName), StandardCharsets.UTF_8));
			String section = "";
			String line;
			while ((line = reader.readLine()) != null) {
				// Removes the byte order mark so that the first line parses like the others.
				line = line.replace("\uFEFF", "").trim();
				if (line.length() == 0 || line.startsWith(";") || line.startsWith("#")) {
					continue;
				}
				if (line.startsWith("[") && line.endsWith("]")) {
					section = line.substring(1, line.length() - 1).trim().toLowerCase();
					continue;
				}
				int pos = line.indexOf('=');
				if (pos > 0) {
					// Keys before any section header land in section "". A repeated key keeps its
					// last value, and only the first = splits the line, so values may contain =. A
					// line starting with = is skipped.
					values.put(section + "\n" + line.substring(0, pos).trim().toLowerCase(), line.substring(pos + 1).trim());
				}
			}
			reader.close();
		} catch (IOException e) {
			// On a read failure, the values parsed so far are kept and the getters fall back to
			// their defaults.
			AppLog.w("IniConfig", assetName + ": " + e);
		}
	}

	public String getString(String section, String key, String def) {
		String value = values.get(section.toLowerCase() + "\n" + key.toLowerCase());
		return value == null ? def : value;
	}

	public int getInt(String section, String key, int def) {
		try {
			// A missing key reads as "", fails to parse and returns def.
			return Integer.parseInt(getString(section, key, "").trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}
}
