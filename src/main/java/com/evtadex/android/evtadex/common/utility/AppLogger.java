/*
 * Logging helpers that each build a message starting with the tag in square brackets, followed by
 * either a single text or the string form of every argument joined with no separator. Every public
 * method does its work only inside a check of the compile-time `enabled` flag, so while that flag
 * is false the guarded body is skipped and no message is built.
 */
package com.evtadex.android.evtadex.common.utility;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.EvtadexApplication;

public class AppLogger {
	private static final boolean enabled = false;
	/**
	 * Resolved once when the class loads. `EvtadexApplication.getInstance()` must therefore
	 * already return the running application before any AppLogger member is first touched.
	 */
	private static final String appName = EvtadexApplication.getInstance().getString(R.string.app_name);

	public AppLogger() {
	}

	public static void logDebug(String tag, Object... args) {
		if (enabled) {
			// Arguments are appended back to back with no separator, so tag "net" with args
			// ("id=", 5) gives "[net]id=5".
			StringBuilder builder = new StringBuilder(bracketTag(tag));

			// A null varargs array leaves only the bracketed tag, while a null element inside the
			// array is appended as the text "null".
			if (null != args) {
				for (Object arg : args) {
					builder.append(arg);
				}
			}

			builder.toString();
		}
	}

	public static void logMessage(String tag, String msg) {
		if (enabled) {
			String message = bracketTag(tag) + msg;
		}
	}

	public static void logInfo(String tag, Object... args) {
		if (enabled) {
			StringBuilder builder = new StringBuilder(bracketTag(tag));

			if (null != args) {
				for (Object arg : args) {
					builder.append(arg);
				}
			}

			builder.toString();
		}
	}

	public static void logValues(String tag, Object... args) {
		if (enabled) {
			StringBuilder builder = new StringBuilder(bracketTag(tag));

			if (null != args) {
				for (Object arg : args) {
					builder.append(arg);
				}
			}

			builder.toString();
		}
	}

	public static void logError(String tag, String msg, Throwable error) {
		if (enabled) {
			String message = bracketTag(tag) + msg;
		}
	}

	public static void logWarning(String tag, String msg, Throwable error) {
		if (enabled) {
			String message = bracketTag(tag) + msg;
		}
	}

	private static String bracketTag(String tag) {
		// String concatenation turns a null tag into "[null]" rather than failing.
		return "[" + tag + "]";
	}
}
