/*
 * Stand-in for DensityUtil (com.aliyun.common.utils) of Aliyun's demo modules, which no Maven repository serves:
 * dp to px.
 */
package com.aliyun.common.utils;

import android.content.Context;

public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
