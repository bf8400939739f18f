/*
 * Stand-in for the maker's crypto core, which is not rebuilt here: it only keeps the change mode
 * and the core logger that OCSPCD hands it.
 */
package com.lordara.core;

import com.lordara.inibase.logger.Logger;

public class INISAFECore {

	private static boolean changeMode;
	private static Logger coreLogger;

	public static void setChangeMode(boolean mode) {
		changeMode = mode;
	}

	public static void setCoreLogger(Logger logger) {
		coreLogger = logger;
	}
}
