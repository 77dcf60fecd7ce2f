/*
 * Stand-in for ToastUtils (com.aliyun.svideo.common.utils) of Aliyun's short-video demo modules, which no Maven
 * repository serves: a short toast.
 */
package com.aliyun.svideo.common.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
