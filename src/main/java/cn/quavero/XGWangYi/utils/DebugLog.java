/*
 * Offers logging calls at several levels whose bodies are empty, so every message passed to them
 * is discarded.
 */
package cn.quavero.XGWangYi.utils;

public class DebugLog {

	public static void logMessage(String msg) {
	}

	public static void logError(String msg) {
	}

	public static void logDebug(String msg) {
	}

	public static void logInfo(String msg) {
	}

	public static void logWarn(String msg) {
	}

	public static void logVerbose(String msg) {
	}

	public static void logFatal(String msg) {
	}
}
