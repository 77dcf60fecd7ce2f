/*
 * Stand-in for Umeng push's PushAgent (com.umeng.umsdk:push), a push service whose SDK loads native code and talks
 * to Umeng's servers. Plain stand-in: one agent per process; register answers on the main thread with a device
 * token made from the app's package; onAppStart (the app-start statistics call) records nothing.
 */
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class PushAgent {

    private static PushAgent instance;

    private final String packageName;

    private PushAgent(Context context) {
        packageName = context.getPackageName();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context.getApplicationContext());
        }
        return instance;
    }

    public void register(final IUmengRegisterCallback callback) {
        final String token = UUID.nameUUIDFromBytes(("umeng:" + packageName).getBytes()).toString().replace("-", "");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(token);
            }
        });
    }

    public void onAppStart() {
    }
}
