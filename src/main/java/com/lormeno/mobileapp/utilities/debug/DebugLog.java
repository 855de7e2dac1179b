/*
 * Wraps android.util.Log behind static switches: most writers do nothing unless debug mode is on,
 * while e always logs. Every message goes through log, which builds its tag from the stack, so the
 * class, method and line shown are those of the code that called the public method. The same
 * static flags gate elapsed-time measurement, method tracing to a file and debug-only alert
 * dialogs. Timings are kept in a table keyed by tag between a start call and the matching end
 * call.
 */
package com.lormeno.mobileapp.utilities.debug;

import android.app.AlertDialog;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Debug;
import android.os.StrictMode;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;

import com.lormeno.mobileapp.R;

import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DebugLog {
	public final static String METHOD_START = "+++";
	public final static String METHOD_END = "---";
	public final static String NEW_LINE = "\n";
	public final static String SPACE = " ";
	/**
	 * Depth of the frame that getTag reads: 0 is getTag, 1 is log, 2 is the public DebugLog
	 * method, and 3 is its caller. Adding another call level between a public method and log would
	 * shift every tag to the wrong frame.
	 */
	private final static int STACK_NUM = 3;

	// Log levels
	public final static int DEBUG = 0;
	public final static int ERROR = 1;
	public final static int INFO = 2;
	public final static int VERBOSE = 3;
	public final static int WARN = 4;

	// Types for method()
	public final static int START_METHOD = 5;
	/**
	 * Selectors for method(): START puts the marker and caller name first, END puts them last, and
	 * any other value, including START_END_METHOD, wraps the objects in both markers.
	 */
	public final static int END_METHOD = 6;
	public final static int START_END_METHOD = 7;

	private static boolean sInDebugMode = false;
	private static boolean sInPerformanceMode = false;
	private static boolean sInTraceMode = false;

	/**
	 * Maps a tag to its start time in milliseconds; an entry lives from startPerformance until the
	 * matching endPerformance removes it.
	 */
	private static Hashtable<String,Long> sPerformanceTable = new Hashtable<String,Long>();
	
	private DebugLog(){}

	public static void setInDebugMode(boolean isDebug) {
		sInDebugMode = isDebug;
	}

	public static boolean isInDebugMode() {
		return sInDebugMode;
	}

	public static void setStrictMode(boolean setModeOn) {
		if (setModeOn) {
			try {
				// The thread policy only logs violations; the VM policy both logs and kills the
				// process when a leaked SQLite object is found. Passing false leaves whatever
				// policies are already set.
				StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.detectAll()
				.penaltyLog()
				.build());

				StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects()
				.penaltyLog()
				.penaltyDeath()
				.build());
			} catch (Exception e) {
				ex(e, "Error");
			}
		}
	}

	public static void setInPerformanceMode(boolean inPerfMode) {
		sInPerformanceMode = inPerfMode;
		if (sInPerformanceMode) {
			// Turning the mode on starts a fresh table, dropping any start times still waiting for
			// an end.
			sPerformanceTable = new Hashtable<String,Long>();
		}
	}

	public static boolean isInPerformanceMode() {
		return sInPerformanceMode;
	}

	public static void setInTraceMode(boolean inTraceMode) {
		sInTraceMode = inTraceMode;
	}

	public static boolean isInTraceMode() {
		return sInTraceMode;
	}

	public static void startTracing(String traceFileName) {
		if (isInTraceMode() && !TextUtils.isEmpty(traceFileName)) {
			// Spaces become underscores, so "main screen" is traced as "main_screen". Tracing
			// starts only when trace mode is on and the name is non-empty.
			traceFileName = traceFileName.replace(' ', '_');
			Debug.startMethodTracing(traceFileName);
		}

	}

	public static void endTracing() {
		if (isInTraceMode()) {
			Debug.stopMethodTracing();
		}
	}

	public static void startPerformance() {
		if (isInPerformanceMode()) {
			// getMethodName reads the frame of this method's caller, so a start and an end made in
			// the same method share a tag such as "onCreate()".
			String methodName = getMethodName();
			startPerformance(methodName);
		}
	}

	public static void startPerformance(String startTag) {
		if (isInPerformanceMode()) {
			long startTime = System.currentTimeMillis();
			if (sPerformanceTable.contains(startTag)) {
				sPerformanceTable.remove(startTag);
			}
			// put replaces any earlier start time for the same tag, so restarting a tag measures
			// from the latest start.
			sPerformanceTable.put(startTag, startTime);
		}
	}

	public static void endPerformance() {
		if (isInPerformanceMode()) {
			String methodName = getMethodName();
			endPerformance(methodName);
		}
	}

	public static void endPerformance(String endTag) {
		if (isInPerformanceMode()) {
			long endTime = System.currentTimeMillis();
			Long startTime = sPerformanceTable.get(endTag);
			if (startTime != null) {
				// Elapsed time is shown in ms and in whole seconds by integer division: 2500 ms
				// prints "2500 ms 2 s". Because the entry is removed, a second end for the same
				// tag logs nothing.
				long ms = (endTime - startTime);
				sPerformanceTable.remove(endTag);
				Log.w("PERF", "PERFORMANCE -> " + endTag + " = "+ ms + " ms " + (ms/1000) + " s ");
			}
		}
	}

	public static void method(int minLevel, Object... objs) {
		if (isInDebugMode()) {
			String methodName = getMethodName();
			StringBuilder strBldr = new StringBuilder(toString(objs));
			switch(minLevel) {
			case START_METHOD: // start marker before the objects
				// Called from load with objects 7 and "x", this gives "+++ load() 7 - x".
				strBldr.insert(0,METHOD_START+SPACE+methodName+SPACE);
				break;
			case END_METHOD: // end marker after the objects
				strBldr.append(methodName);
				strBldr.append(SPACE);
				strBldr.append(METHOD_END);
				break;
			default: // Simple START & END METHOD DEBUGGING Statements
				strBldr.insert(0,METHOD_START+SPACE+methodName+SPACE);
				strBldr.append(SPACE+METHOD_END);
				break;
			}
			log(strBldr.toString(), VERBOSE);
		}
	}

	public static void d(Object... objs) {
		if (isInDebugMode()) {
			log(toString(objs), DEBUG);
		}
	}

	/**
	 * Unlike the other writers, this logs even when debug mode is off; a null throwable is written
	 * as "null" followed by "NULL" in place of the stack trace.
	 */
	public static void e(Throwable tr, Object... objs) {
		String message = toString(objs);
		StringBuilder strBuilder = new StringBuilder(message);
		strBuilder.append(SPACE);
		strBuilder.append(tr);
		strBuilder.append(NEW_LINE);
		strBuilder.append((tr != null ? Log.getStackTraceString(tr): "NULL"));
		log(strBuilder.toString(),ERROR);
	}

	public static void ex(Throwable tr, Object... objs) {
		if (isInDebugMode()) {
			String message = toString(objs);
			StringBuilder strBuilder = new StringBuilder(message);
			strBuilder.append(NEW_LINE);
			strBuilder.append(Log.getStackTraceString(tr));
			log(strBuilder.toString(),ERROR);
		}
	}

	public static void i(Object... objs) {
		if (isInDebugMode()) {
			log(toString(objs),INFO);
		}
	}

	public static void v(Object... objs) {
		if (isInDebugMode()) {
			log(toString(objs),VERBOSE);
		}
	}

	public static void w(Object... objs) {
		if (isInDebugMode()) {
			log(toString(objs),WARN);
		}
	}

	public static void w(Throwable tr, Object... objs) {
		if (isInDebugMode()) {
			String message = toString(objs);
			StringBuilder strBuilder = new StringBuilder(message);
			strBuilder.append(SPACE);
			strBuilder.append(tr);
			strBuilder.append(NEW_LINE);
			strBuilder.append(Log.getStackTraceString(tr));
			log(strBuilder.toString(),WARN);
		}
	}

	public static void m(int level) {
		if (isInDebugMode()) {
			StringBuilder strBuilder = new StringBuilder("Memory Trim Level = "+level);
			switch(level) {
			// Known trim levels get their constant name appended; any other level logs only its
			// number.
			case ComponentCallbacks2.TRIM_MEMORY_BACKGROUND:
				strBuilder.append(" TRIM_MEMORY_BACKGROUND");
				break;
			case ComponentCallbacks2.TRIM_MEMORY_COMPLETE:
				strBuilder.append(" TRIM_MEMORY_COMPLETE");
				break;
			case ComponentCallbacks2.TRIM_MEMORY_MODERATE:
				strBuilder.append(" TRIM_MEMORY_MODERATE");
				break;
			case ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN:
				strBuilder.append(" TRIM_MEMORY_UI_HIDDEN");
				break;
			case ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL:
				strBuilder.append(" TRIM_MEMORY_RUNNING_CRITICAL");
				break;
			case ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW:
				strBuilder.append(" TRIM_MEMORY_RUNNING_LOW");
				break;
			case ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE:
				strBuilder.append(" TRIM_MEMORY_RUNNING_MODERATE");
				break;
			}
			log(strBuilder.toString(),WARN);
		}
	}

	public static void f(FragmentManager fm) {
		if (isInDebugMode()) {
			if (fm != null) {
				int count = fm.getBackStackEntryCount();
				StringBuilder sb = new StringBuilder("Fragment Backstack " + count);
				for(int i =0; i < count; i++) {
					FragmentManager.BackStackEntry bse = fm.getBackStackEntryAt(i);
					sb.append(SPACE);
					sb.append(i);
					if (bse != null) {
						sb.append(" id = ");
						sb.append(bse.getId());
						sb.append(SPACE);
						sb.append(" name = ");
						sb.append(bse.getName());
					}
				}
				log(sb.toString(), VERBOSE);
			}
		}
	}

	private static void log(String message, int minLevel) {
		try {
			String tag = getTag();
			switch(minLevel) {
			case DEBUG:
				Log.d(tag,message);
				break;
			case ERROR:
				Log.e(tag,message);
				break;
			case INFO:
				Log.i(tag,message);
				break;
			case VERBOSE:
				Log.v(tag,message);
				break;
			case WARN:
				Log.w(tag,message);
				break;
			default:
				Log.v(tag,message);
			}
		} catch (Exception e) {
			// Fall back to standard output when logging fails
			System.out.println(message);
		}
	}

	/**
	 * Joins the arguments with " - ", so ("a", 1, null) gives "a - 1 - null" and no arguments give
	 * an empty string.
	 */
	private static String toString(Object... objs) {
		StringBuilder sb = new StringBuilder();
		int length = objs.length;
		int i = 0;
		for (Object obj : objs) {
			sb.append(obj);
			i++;
			if (i < length) {
				sb.append(" - ");
			}
		}
		return sb.toString();
	}

	private static String getTag() {
		// Strips a trailing "$" plus digits, the suffix of anonymous classes, and then everything
		// up to the last dot: "com.app.Home$1" becomes "Home", giving tags like
		// "Home.onClick():Line #42".
		Pattern p = Pattern.compile("\\$\\d+$");

		final StackTraceElement ste = new Throwable().getStackTrace()[STACK_NUM];

		String tag = ste.getClassName();

		Matcher m = p.matcher(tag);
		if (m.find()) {
			tag = m.replaceAll("");
		}

		int lastIdx = tag.lastIndexOf('.')+1;
		tag = tag.substring(lastIdx);

		StringBuilder sb = new StringBuilder(tag);

		sb.append('.');
		sb.append(ste.getMethodName());
		sb.append("():");
		sb.append("Line #");
		sb.append(ste.getLineNumber());

		return sb.toString();
	}

	private static String getMethodName() {
		// Index 2 skips getMethodName and the DebugLog method that called it, naming the method
		// one level further up.
		final StackTraceElement ste = new Throwable().getStackTrace()[2];

		String methodName = ste.getMethodName();
		StringBuilder sb = new StringBuilder(methodName);
		sb.append("()");
		return sb.toString();
	}

	public static void showDebugAlert(Context context, String title, String message, int buttonResId, boolean isCancelable) {
		// Nothing is shown unless debug mode is on and a context is given; the single button only
		// dismisses the dialog.
		if (DebugLog.isInDebugMode()) {
			DebugLog.v(METHOD_START, "showDebugAlert(String title, String message)", context, title, message, buttonResId, METHOD_END);
			if (context != null) {

				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle(title)
				.setMessage(message)
				.setCancelable(isCancelable)
				.setPositiveButton(buttonResId, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
				AlertDialog alertDialog = builder.create();
				alertDialog.show();
			}
		}
	}

	public static void showSimpleDebugAlert(Context context, String title, String message) {
		// Uses the OK string resource and makes the dialog non-cancelable, so only the button
		// closes it.
		showDebugAlert(context, title, message, R.string.OK, false);
	}
}
