package org.jalnonor.biki.util;

import java.nio.charset.StandardCharsets;

public class LinkUtil {

	private static final String UNSAFE = " \"'<>\\^`{|}";

	/**
	 * Percent-encodes what a URL can't hold (spaces, quotes, angle brackets, control and
	 * non-ASCII characters), so that the href is safe inside an attribute.
	 */
	public static String linkEncode(String href) {
		StringBuilder result = new StringBuilder();
		for (byte b : href.getBytes(StandardCharsets.UTF_8)) {
			// Non-ASCII characters give negative Java bytes, so b < 0x20 catches them all: "é"
			// becomes %C3%A9.
			if (b < 0x20 || b == 0x7f || UNSAFE.indexOf(b) >= 0) {
				result.append(String.format("%%%02X", b & 0xff));
			} else {
				result.append((char) b);
			}
		}
		return result.toString();
	}
}
