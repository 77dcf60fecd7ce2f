/*
 * Stand-in for Tencent Bugly's CrashReport (com.tencent.bugly:crashreport), a crash-reporting service whose SDK
 * loads native code and uploads to Bugly's servers. Plain stand-in: it keeps the app id and user id it is given and
 * logs them; nothing is collected or sent.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {

    private static final String TAG = "CrashReport";

    private static String appId;
    private static String userId;

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        CrashReport.appId = appId;
        Log.i(TAG, "crash report for " + appId + " (debug " + isDebug + "): nothing is sent by this stand-in");
    }

    public static void setUserId(String userId) {
        CrashReport.userId = userId;
        Log.i(TAG, "user " + userId + " for " + appId);
    }
}
