/*
 * Stand-in for the maker's logging helper, which can't be had here: writes an exception's stack
 * trace through the given logger at error level.
 */
package com.lordara.core.util;

import com.lordara.inibase.logger.Logger;

public class LogUtil {

	public static void writeStackTrace(Logger logger, Exception e) {
		logger.error(e.toString(), e);
	}
}
