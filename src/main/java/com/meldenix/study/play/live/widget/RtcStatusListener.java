/*
 * Holds at most one network watcher at a time, tied to the application context. The constructor
 * registers a connectivity broadcast receiver. Each broadcast reads the current callback and
 * reports whether the active network is connected. close clears the shared instance before
 * unregistering, so only the current instance unregisters and a repeated close returns early.
 */
package com.meldenix.study.play.live.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Watches the network while the RTC video is on and tells its callback, if one is set, whether
 * the network is available. close() stops watching; the next getInstance starts again.
 */
public class RtcStatusListener {

    /**
     * Guarded by the class lock in both getInstance and close.
     */
    private static RtcStatusListener instance;
    private final Context context;
    private RtcStatusCallback callback;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The field is read once into a local, so a callback cleared between the check and the
            // call is never invoked as null.
            RtcStatusCallback current = callback;
            if (current != null) {
                current.onNetworkChanged(isNetworkAvailable());
            }
        }
    };

    private RtcStatusListener(Context context) {
        // The receiver is registered on the application context, so it stays registered until
        // close, not until the screen that asked for it is gone.
        this.context = context.getApplicationContext();
        this.context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static synchronized RtcStatusListener getInstance(Context context) {
        if (instance == null) {
            instance = new RtcStatusListener(context);
        }
        return instance;
    }

    public void setCallback(RtcStatusCallback callback) {
        this.callback = callback;
    }

    public void close() {
        synchronized (RtcStatusListener.class) {
            // A stale reference that closes after a new instance was made returns here and leaves
            // the new instance registered.
            if (instance != this) {
                return;
            }
            instance = null;
        }
        callback = null;
        context.unregisterReceiver(receiver);
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // No connectivity service, or no active network, counts as unavailable.
        return info != null && info.isConnected();
    }

    public interface RtcStatusCallback {
        void onNetworkChanged(boolean available);
    }
}
