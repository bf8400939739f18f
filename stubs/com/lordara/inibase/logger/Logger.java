/*
 * Stand-in for the maker's logger, which can't be had here. It wraps the reload4j logger of the
 * same name, so loggers stay hierarchical; notice goes out at INFO.
 */
package com.lordara.inibase.logger;

import org.apache.log4j.Level;

public class Logger {

	// Logging through this class name makes a pattern's %L show the caller's line.
	private static final String FQCN = Logger.class.getName();

	private final org.apache.log4j.Logger logger;

	private Logger(org.apache.log4j.Logger logger) {
		this.logger = logger;
	}

	public static Logger getLogger(Class<?> clazz) {
		return new Logger(org.apache.log4j.Logger.getLogger(clazz));
	}

	public void debug(String msg) {
		debug(msg, null);
	}

	public void debug(String msg, Throwable tw) {
		logger.log(FQCN, Level.DEBUG, msg, tw);
	}

	public void info(String msg) {
		info(msg, null);
	}

	public void info(String msg, Throwable tw) {
		logger.log(FQCN, Level.INFO, msg, tw);
	}

	public void notice(String msg) {
		info(msg, null);
	}

	public void notice(String msg, Throwable tw) {
		info(msg, tw);
	}

	public void warn(String msg) {
		warn(msg, null);
	}

	public void warn(String msg, Throwable tw) {
		logger.log(FQCN, Level.WARN, msg, tw);
	}

	public void error(String msg) {
		error(msg, null);
	}

	public void error(String msg, Throwable tw) {
		logger.log(FQCN, Level.ERROR, msg, tw);
	}
}
