package su.prineno.games.framework.impl;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Logs at Android's levels; once saveLogs has run, every line is also appended to a file in the
 * app's own files folder.
 */
public class Logcat {

	/**
	 * Null until saveLogs opens the file; until then only Android gets the lines.
	 */
	static PrintWriter logFile;

	/**
	 * Keeps what is logged from now on in logcat.txt; a file that can't be opened leaves logging
	 * to Android only.
	 */
	public static synchronized void saveLogs(Context context) {
		try {
			// The first true appends to an existing file instead of overwriting it; the last true
			// flushes every println, so each line reaches the file without a close.
			logFile = new PrintWriter(new FileWriter(new File(context.getFilesDir(), "logcat.txt"), true), true);
		} catch (IOException e) {
			Log.e("Logcat", "saveLogs(): " + e.getMessage());
		}
	}

	public static void v(String tag, String message) {
		Log.v(tag, message);
		save("V", tag, message);
	}

	public static void i(String tag, String message) {
		Log.i(tag, message);
		save("I", tag, message);
	}

	public static void w(String tag, String message) {
		Log.w(tag, message);
		save("W", tag, message);
	}

	public static void e(String tag, String message) {
		Log.e(tag, message);
		save("E", tag, message);
	}

	/**
	 * This shares the class lock with saveLogs, so a line is never printed while the writer is
	 * being replaced.
	 */
	static synchronized void save(String level, String tag, String message) {
		if (logFile != null)
			logFile.println(level + "/" + tag + ": " + message);
	}
}
