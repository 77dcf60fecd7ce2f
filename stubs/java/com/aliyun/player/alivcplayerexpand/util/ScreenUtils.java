/*
 * Stand-in for ScreenUtils (com.aliyun.player.alivcplayerexpand.util) of Aliyun's player demo module, which no
 * Maven repository serves: the screen width in px.
 */
package com.aliyun.player.alivcplayerexpand.util;

import android.content.Context;

public class ScreenUtils {

    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
