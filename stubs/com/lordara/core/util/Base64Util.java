/*
 * Stand-in for the maker's Base64 helper, which can't be had here; java.util.Base64 does the work.
 * encode writes lines of 64 characters, each ending in "\n", the last one too; decode skips line
 * breaks and reports input that is not base64 as IOException.
 */
package com.lordara.core.util;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

public class Base64Util {

	public static byte[] encode(byte[] data) throws IOException {
		byte[] lines = Base64.getMimeEncoder(64, new byte[] { '\n' }).encode(data);
		byte[] text = Arrays.copyOf(lines, lines.length + 1);
		text[lines.length] = '\n';
		return text;
	}

	public static byte[] decode(byte[] data) throws IOException {
		try {
			return Base64.getDecoder().decode(new String(data, StandardCharsets.US_ASCII).replaceAll("[\r\n]", ""));
		}
		catch (IllegalArgumentException e) {
			throw new IOException("not base64: " + e.getMessage(), e);
		}
	}
}
