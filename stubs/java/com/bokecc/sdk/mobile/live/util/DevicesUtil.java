/*
 * Stand-in for the CC live SDK's DevicesUtil (com.bokecc.sdk.mobile.live.util, BokeCC), which no Maven repository
 * serves: the screen size in px.
 */
package com.bokecc.sdk.mobile.live.util;

import android.app.Activity;

public class DevicesUtil {

    public static int getDeviceScreenWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDeviceScreenHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }
}
