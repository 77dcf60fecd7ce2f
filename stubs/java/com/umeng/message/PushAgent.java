/*
 * Stand-in for Umeng push's PushAgent (com.umeng.umsdk:push), a push service whose SDK loads native code and talks
 * to Umeng's servers. Plain stand-in: one agent per process; onAppStart (the app-start statistics call) records
 * nothing.
 */
package com.umeng.message;

import android.content.Context;

public class PushAgent {

    private static PushAgent instance;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void onAppStart() {
    }
}
