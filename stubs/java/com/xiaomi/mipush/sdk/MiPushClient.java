/*
 * Stand-in for Xiaomi MiPush's MiPushClient (com.xiaomi.mipush.sdk), the entry point of a push SDK that no Maven
 * repository serves and that registers with Xiaomi's servers. Plain stand-in: registerPush gives this install a
 * registration id derived from the app's package name and app id (the same id on every start) and reports the
 * "register" command as succeeded (result code 0) to the app's PushMessageReceiver, by a broadcast to the app's
 * package.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.UUID;

public class MiPushClient {

    public static void registerPush(Context context, String appID, String appToken) {
        String regId = UUID.nameUUIDFromBytes(("mipush:" + context.getPackageName() + ":" + appID)
                .getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        MiPushCommandMessage message = new MiPushCommandMessage("register", Collections.singletonList(regId), 0);
        context.sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE)
                .setPackage(context.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_COMMAND, message));
    }
}
