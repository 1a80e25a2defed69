package com.velmero.muse.utils.log;

import android.util.Log;

/**
 * The logcat side of LogUtils. Every message goes out at the priority of its LogType (V to A are
 * logcat's own 2 to 7); JSON, XML and the other types print at debug priority.
 */
public class BaseLogger {

    private static final String BORDER = "════════════════════════════════════════════════════════════";

    /**
     * With args the message is a String.format pattern, e.g. d(tag, "id %d", 5) logs "id 5".
     */
    public static void d(String tag, String msg, Object... args) {
        printLog(LogType.D, tag, args.length == 0 ? msg : String.format(msg, args));
    }

    public static void e(String tag, String msg) {
        printLog(LogType.E, tag, msg);
    }

    public static void log(String tag, String msg) {
        printLog(LogType.I, tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        printLog(LogType.D, tag, msg);
    }

    public static void debugTag(String tag, String msg) {
        printLog(LogType.D, tag, msg);
    }

    public static void logError(String tag, String msg) {
        printLog(LogType.E, tag, msg);
    }

    public static void logError(String tag, Throwable throwable, String msg) {
        printLog(LogType.E, tag, msg + "\n" + Log.getStackTraceString(throwable));
    }

    public static void logException(String tag, Throwable throwable) {
        printLog(LogType.E, tag, Log.getStackTraceString(throwable));
    }

    /**
     * Logs at assert priority (LogType.A).
     */
    public static void a(String tag, Throwable throwable) {
        printLog(LogType.A, tag, Log.getStackTraceString(throwable));
    }

    protected static void printLog(LogType type, String tag, String msg) {
        Log.println(priority(type), tag, String.valueOf(msg));
    }

    protected static void printBorder(LogType type, String tag, boolean top) {
        printLine(type, tag, (top ? "╔" : "╚") + BORDER);
    }

    protected static void printLine(LogType type, String tag, String line) {
        Log.println(priority(type), tag, line);
    }

    protected static boolean isBlankLine(String line) {
        return line == null || line.trim().isEmpty();
    }

    private static int priority(LogType type) {
        return type.intValue() <= Log.ASSERT ? type.intValue() : Log.DEBUG;
    }
}
