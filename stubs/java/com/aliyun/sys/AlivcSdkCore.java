/*
 * Stand-in for Aliyun's AlivcSdkCore (com.aliyun.sys), the registration of Aliyun's media SDKs, which no Maven
 * repository serves and which load native code. Plain stand-in: it keeps the registration and log level.
 */
package com.aliyun.sys;

import android.content.Context;

public class AlivcSdkCore {

    public enum AlivcLogLevel {
        AlivcLogDebug
    }

    private static Context context;
    private static AlivcLogLevel logLevel;

    public static void register(Context context) {
        AlivcSdkCore.context = context.getApplicationContext();
    }

    public static void setLogLevel(AlivcLogLevel logLevel) {
        AlivcSdkCore.logLevel = logLevel;
    }
}
