/*
 * Stand-in for the Gensee live SDK's DisplayMetricsUtil (com.gensee.utils), which no Maven repository serves: dp
 * to px.
 */
package com.gensee.utils;

import android.content.Context;

public class DisplayMetricsUtil {

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
