/*
 * Saves the stack trace of an uncaught exception to a file in the app's files directory, then
 * passes the exception to the handler that was the default before. register first offers any trace
 * left by an earlier run as an e-mail through ACTION_SEND and deletes that file. It then installs
 * this handler as the process-wide default.
 */
package com.melverio.game;

import android.app.Activity;
import android.content.Intent;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintStream;

/**
 * Keeps the trace of an uncaught exception in a file; the next register, at the next start, offers
 * it as an e-mail and forgets it.
 */
public class ErrorHandler implements Thread.UncaughtExceptionHandler {

	private static final String TRACE_FILE = "stack.trace";

	private File traceFile = null;

	private Thread.UncaughtExceptionHandler previous = null;

	private ErrorHandler(File traceFile, Thread.UncaughtExceptionHandler previous) {
		this.traceFile = traceFile;
		this.previous = previous;
	}

	public static void register(Activity activity, String subject) {
		File file = new File(activity.getFilesDir(), TRACE_FILE);
		if (file.exists()) {
			sendTrace(activity, subject, file);
		}
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// Skips installing when an ErrorHandler is already the default, so repeated calls never
		// chain one to itself.
		if (!(current instanceof ErrorHandler)) {
			Thread.setDefaultUncaughtExceptionHandler(new ErrorHandler(file, current));
		}
	}

	private static void sendTrace(Activity activity, String subject, File file) {
		try {
			byte[] trace = new byte[(int) file.length()];
			DataInputStream in = new DataInputStream(new FileInputStream(file));
			try {
				in.readFully(trace);
			} finally {
				in.close();
			}
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("message/rfc822");
			intent.putExtra(Intent.EXTRA_SUBJECT, subject);
			intent.putExtra(Intent.EXTRA_TEXT, new String(trace, "UTF-8"));
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The file is deleted whether or not sending worked, so each trace is offered once.
		file.delete();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			PrintStream out = new PrintStream(new FileOutputStream(traceFile));
			ex.printStackTrace(out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Handing the exception on lets the earlier default handler still see the crash; when
		// there is none, the thread simply ends.
		if (previous != null) {
			previous.uncaughtException(thread, ex);
		}
	}
}
