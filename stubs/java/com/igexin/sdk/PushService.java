/*
 * Stand-in for GeTui's PushService (com.igexin.sdk), the service of a push SDK that no Maven repository serves and
 * that keeps a connection to GeTui's servers. Plain stand-in: a service that holds no connection; PushManager
 * starts it on initialize.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
