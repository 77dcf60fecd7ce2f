/*
 * Stand-in for Xiaomi MiPush's PushMessageReceiver (com.xiaomi.mipush.sdk), which no Maven repository serves: the
 * app's receiver of the push SDK's events (declared in the manifest for com.xiaomi.mipush.RECEIVE_MESSAGE). Plain
 * stand-in: a command result broadcast by MiPushClient reaches onReceiveRegisterResult (for "register") and
 * onCommandResult; no messages arrive, as no push server is reached.
 */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    static final String EXTRA_COMMAND = "com.xiaomi.mipush.COMMAND";

    @Override
    public void onReceive(Context context, Intent intent) {
        MiPushCommandMessage command = (MiPushCommandMessage) intent.getSerializableExtra(EXTRA_COMMAND);
        if (command == null) {
            return;
        }
        if ("register".equals(command.getCommand())) {
            onReceiveRegisterResult(context, command);
        }
        onCommandResult(context, command);
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
