/*
 * Stand-in for GeTui's PushManager (com.igexin.sdk), the entry point of a push SDK that no Maven repository serves
 * and that registers with GeTui's servers. Plain stand-in: initialize starts the app's PushService and gives this
 * install a client id, derived from the app's package name (the same id on every start); once an intent service is
 * registered too, that service is started with the id, which reaches its onReceiveClientId.
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private Context context;
    private String clientId;
    private Class<? extends GTIntentService> intentService;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize(Context context, Class<? extends PushService> userPushService) {
        this.context = context.getApplicationContext();
        this.context.startService(new Intent(this.context, userPushService));
        clientId = UUID.nameUUIDFromBytes(("getui:" + this.context.getPackageName()).getBytes(StandardCharsets.UTF_8))
                .toString().replace("-", "");
        deliverClientId();
    }

    public synchronized void registerPushIntentService(Context context,
                                                       Class<? extends GTIntentService> intentService) {
        this.intentService = intentService;
        deliverClientId();
    }

    private void deliverClientId() {
        if (clientId != null && intentService != null) {
            context.startService(new Intent(context, intentService)
                    .putExtra(GTIntentService.EXTRA_CLIENT_ID, clientId));
        }
    }
}
