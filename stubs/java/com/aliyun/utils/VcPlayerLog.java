/*
 * Stand-in for Aliyun player's VcPlayerLog (com.aliyun.utils), which no Maven repository serves: an error log line.
 */
package com.aliyun.utils;

import android.util.Log;

public class VcPlayerLog {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
