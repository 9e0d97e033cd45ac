package com.rallebex.utilities;

import android.util.Log;

import java.util.concurrent.BlockingQueue;
import java.util.logging.Level;
import java.util.logging.LogRecord;

/**
 * Errors always go to logcat. A LogRecord is also queued when logQueue has been set.
 */
public class LogDispatcher {

	protected final static String TAG = LogDispatcher.class.getName();
	
	protected static BlockingQueue<LogRecord> logQueue;
	protected static boolean enabled = false;
	protected final static Object lock = new Object();
	protected static boolean flushing = false;
	
	
	private static void enqueue(Level level, String tag, String msg) {
		try {
			// If logQueue is null, the record is dropped. put blocks while a bounded queue is
			// full, and an interrupt drops the record but stays set for the caller.
			if (logQueue != null) logQueue.put(new LogRecord(level, tag + ": " + msg));
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private static void enqueueException(Level level, String tag, Throwable th) {
		String stackTrace = Log.getStackTraceString(th);
		LogDispatcher.enqueue(level, tag, stackTrace);
	}

	public static void logError(String tag, Throwable th) {
		Log.e(tag, "", th);
		LogDispatcher.enqueueException(Level.SEVERE, tag, th);
	}
	
	
}
