/*
 * Logging front end whose message methods capture the caller's stack trace on the calling thread.
 * Formatting and the logcat write are handed to the shared ThreadPool, with the tag and location
 * taken from the first frame outside Thread and Logger. debugTagged alone writes synchronously
 * with an explicit tag. Every method compares against one static level, which starts at VERBOSE so
 * every level passes.
 */
package com.meldenix.util;

import android.util.Log;

/**
 * 统一的日志工具
 *
 */
public class Logger {

    /**
     * Messages below this priority are dropped before any stack capture.
     */
    private static int level = Log.VERBOSE;

    private static String findCallerLocation(StackTraceElement[] stackTrace) {
        if (stackTrace == null) {
            return null;
        }
        // Native frames, Thread frames such as getStackTrace itself and Logger frames are skipped,
        // so the first remaining frame is the code that called Logger.
        for (StackTraceElement se : stackTrace) {
            if (!se.isNativeMethod()) {
                String className = se.getClassName();
                if (className.equals(Thread.class.getName())) {
                    continue;
                }
                if (!className.equals(Logger.class.getName())) {
                    return "[ " + Thread.currentThread().getName() + ": " + se.getFileName() + ":" + se.getLineNumber() + " " + se.getMethodName() + " ]";
                }
            }
        }
        return null;
    }

    private static String findTag(StackTraceElement[] stackTrace) {
        if (stackTrace == null) {
            return null;
        }
        // Default tag used when no caller frame is found.
        String tag = "AppLog";
        for (StackTraceElement se : stackTrace) {
            if (!se.isNativeMethod()) {
                String className = se.getClassName();
                if (className.equals(Thread.class.getName())) {
                    continue;
                }
                if (!className.equals(Logger.class.getName())) {
                    // Simple class name of the caller: com.meldenix.util.SafeHandler becomes
                    // SafeHandler, and nested or anonymous classes keep their $ suffix.
                    tag = se.getClassName().substring(se.getClassName().lastIndexOf(".") + 1);
                    break;
                }
            }
        }
        return tag;
    }

    public static void debug(final String message) {
        if (level <= Log.DEBUG) {
            // The caller's stack is taken here; formatting and writing run on a pool thread, so with
            // several pool threads messages may reach logcat out of order.
            final StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    Log.d(findTag(stackTrace), findCallerLocation(stackTrace) + " - " + message);
                }
            });
        }
    }

    public static void debugTagged(String tag, String message) {
        if (level <= Log.DEBUG) {
            // Written on the calling thread with no stack walk, so it stays in order with the
            // caller's own work.
            Log.d(tag, message);
        }
    }

    public static void warn(final String message) {
        if (level <= Log.WARN) {
            final StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    Log.w(findTag(stackTrace), findCallerLocation(stackTrace) + " - " + message);
                }
            });
        }
    }

    public static void error(final String message) {
        if (level <= Log.ERROR) {
            final StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    Log.e(findTag(stackTrace), findCallerLocation(stackTrace) + " - " + message);
                }
            });
        }
    }

    public static void errorWithThrowable(final String message, final Throwable throwable) {
        if (level <= Log.ERROR) {
            final StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // Log.e appends the throwable's stack trace after the message.
                    Log.e(findTag(stackTrace), findCallerLocation(stackTrace) + " - " + message, throwable);
                }
            });
        }
    }

}
