/*
 * Classifies the running JVM's operating system by the lowercased os.name prefix, read once at
 * class load.
 */
package com.cyralix.venustool;

public class TargetOSInfo {

	private static final String OS_NAME = System.getProperty("os.name").toLowerCase();

	public static boolean isWindows() {
		return OS_NAME.startsWith("windows");
	}

	public static boolean isLinux() {
		return OS_NAME.startsWith("linux");
	}
}
