/*
 * Stand-in for Umeng's UMConfigure (com.umeng.umsdk:common), the set-up of Umeng's services, which load native
 * code and talk to Umeng's servers. Plain stand-in: set-up does nothing here.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    public static void preInit(Context context, String key, String channel) {
    }

    public static void init(Context context, String key, String channel, int deviceType, String pushSecret) {
    }
}
