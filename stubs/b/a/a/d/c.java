// Stand-in for outside library code (b.a.a.d.c): makes a String from bytes in the named charset.
package b.a.a.d;

import java.io.UnsupportedEncodingException;

public class c {

	public static String a(byte[] b, String charset) {
		try {
			return new String(b, charset);
		} catch (UnsupportedEncodingException e) {
			return new String(b);
		}
	}
}
