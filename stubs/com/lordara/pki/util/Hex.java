/*
 * Stand-in for the maker's hex helper, which can't be had here: the bytes as hex text.
 */
package com.lordara.pki.util;

import java.util.HexFormat;

public class Hex {

	public static String dumpHex(byte[] data) {
		return HexFormat.of().withUpperCase().formatHex(data);
	}
}
