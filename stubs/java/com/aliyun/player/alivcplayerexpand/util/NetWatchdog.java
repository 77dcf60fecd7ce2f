/*
 * Stand-in for NetWatchdog (com.aliyun.player.alivcplayerexpand.util) of Aliyun's player demo module, which no
 * Maven repository serves. A small working watcher: between startWatch and stopWatch it listens for connectivity
 * changes and tells its listener when the network is lost (onNetUnConnected) and when it is back
 * (onReNetConnected(true)).
 */
package com.aliyun.player.alivcplayerexpand.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.core.content.ContextCompat;

public class NetWatchdog {

    public interface NetConnectedListener {

        /** The network is back after being lost. */
        void onReNetConnected(boolean isReconnect);

        void onNetUnConnected();
    }

    private final Context context;
    private NetConnectedListener listener;
    private boolean connected;
    private boolean watching;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean nowConnected = isConnected();
            if (nowConnected == connected) {
                return;
            }
            connected = nowConnected;
            if (listener != null) {
                if (nowConnected) {
                    listener.onReNetConnected(true);
                } else {
                    listener.onNetUnConnected();
                }
            }
        }
    };

    public NetWatchdog(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setNetConnectedListener(NetConnectedListener listener) {
        this.listener = listener;
    }

    public void startWatch() {
        if (watching) {
            return;
        }
        watching = true;
        connected = isConnected();
        ContextCompat.registerReceiver(context, receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION),
                ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    public void stopWatch() {
        if (!watching) {
            return;
        }
        watching = false;
        context.unregisterReceiver(receiver);
    }

    private boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
