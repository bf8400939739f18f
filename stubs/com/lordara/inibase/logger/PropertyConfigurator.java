/*
 * Stand-in for the maker's log configurator, which can't be had here. It reads each "inilog4j."
 * key as reload4j's "log4j." one, the maker's logger class names as reload4j's, and the level
 * notice as INFO, and hands them to reload4j's PropertyConfigurator. Other keys are left alone.
 */
package com.lordara.inibase.logger;

import java.util.Properties;

public class PropertyConfigurator {

	private static final String PREFIX = "inilog4j.";

	public static void configure(Properties properties) {
		Properties log4j = new Properties();
		for (String key : properties.stringPropertyNames()) {
			if (key.startsWith(PREFIX)) {
				String name = "log4j." + key.substring(PREFIX.length());
				String value = properties.getProperty(key).replace("com.lordara.inibase.logger.", "org.apache.log4j.");
				if (name.startsWith("log4j.logger.") || name.equals("log4j.rootLogger"))
					value = value.replaceFirst("(?i)^\\s*notice\\b", "INFO");
				log4j.setProperty(name, value);
			}
		}
		org.apache.log4j.PropertyConfigurator.configure(log4j);
	}
}
