package cc.zuv.lang;

import java.nio.charset.StandardCharsets;

public class StringUtils {
	/**
	 * The UTF-8 byte count of the string, 0 for null.
	 */
	public static int getByteLength(String s) {
		return s == null ? 0 : s.getBytes(StandardCharsets.UTF_8).length;
	}
}
