/*
 * Provides the d, w and e logging calls used across this package, but every method body is empty,
 * so each call discards its arguments and produces no output.
 */
package de.bellavo.android.util;

/**
 * Logging is disabled: all methods are no-ops.
 */
public class Log {
	public static void d(String message) {
	}

	public static void d(int message) {
	}

	public static void d(float f) {
	}

	public static void w(String message) {
	}

	public static void e(String tag, String message, Throwable t) {
	}

	public static void e(String message, Throwable e) {
	}

	public static void w(String tag, String message) {
	}

	public static void d(String tag, String message) {
	}

	public static void e(String tag, String message) {
	}

	public static void e(Throwable e) {
	}

	public static void d(Throwable e) {
	}
}
