/*
 * Stand-in for Umeng's UMConfigure (com.umeng.umsdk:common), the set-up of Umeng's services, which load native
 * code and talk to Umeng's servers. Plain stand-in: it remembers the app key it was given.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    private static String appKey;

    public static void preInit(Context context, String key, String channel) {
        appKey = key;
    }

    public static void init(Context context, String key, String channel, int deviceType, String pushSecret) {
        appKey = key;
    }

    public static String getAppKey() {
        return appKey;
    }
}
