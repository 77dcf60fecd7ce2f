/*
 * Two process-wide flags set the order of the push setup. preInit sets one flag and runs only
 * while neither flag is set. init sets the other flag first and then runs the full setup each time
 * it is called. hasPreInit and isPreInitSkipped expose the flags to callers choosing a step.
 * saveClientId ignores both flags and posts any non-empty id through HomeApi, only logging a
 * failure.
 */
package com.meldenix.study.push;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.igexin.sdk.PushManager;
import com.meldenix.model.Response;
import com.meldenix.study.api.HomeApi;
import com.meldenix.study.service.PushGeTuiIntentService;
import com.meldenix.study.service.PushGeTuiService;
import com.meldenix.util.Logger;
import com.meldenix.util.callback.RequestCallback;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.xiaomi.mipush.sdk.MiPushClient;

/**
 * Starts the push SDKs. preInit (every process) is Umeng's pre-initialisation; init (main process)
 * initialises Umeng and registers this device with Umeng, GeTui (with this app's PushGeTuiService
 * and PushGeTuiIntentService) and Xiaomi. GeTui's client id is handed to the server through
 * saveClientId.
 */
public class PushHelper {

    /**
     * The same key and channel go to UMConfigure in both preInit and init.
     */
    private static final String UMENG_APP_KEY = "YOUR_UMENG_APP_KEY";
    private static final String UMENG_MESSAGE_SECRET = "YOUR_UMENG_MESSAGE_SECRET";
    private static final String UMENG_CHANNEL = "official";
    /**
     * Both Xiaomi values go to MiPushClient.registerPush at the end of init.
     */
    private static final String XIAOMI_APP_ID = "YOUR_XIAOMI_APP_ID";
    private static final String XIAOMI_APP_KEY = "YOUR_XIAOMI_APP_KEY";
    /**
     * Sent as os_type with the client id.
     */
    private static final String OS_TYPE = "android";

    private static volatile PushHelper instance;
    /**
     * volatile, so that the unsynchronised static getters see writes made under the lock by
     * another thread.
     */
    private static volatile boolean preInitDone;
    private static volatile boolean initDone;

    private PushHelper() {
    }

    public static PushHelper getInstance() {
        if (instance == null) {
            synchronized (PushHelper.class) {
                if (instance == null) {
                    instance = new PushHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Whether preInit has run in this process.
     */
    public static boolean hasPreInit() {
        return preInitDone;
    }

    /**
     * Once init has run, the full initialisation is done and the pre-initialisation is skipped.
     */
    public static boolean isPreInitSkipped() {
        return initDone;
    }

    public synchronized void preInit(Application application) {
        // After init, preInit does nothing even if it never ran; a second preInit also returns
        // here.
        if (preInitDone || initDone) {
            return;
        }
        UMConfigure.preInit(application, UMENG_APP_KEY, UMENG_CHANNEL);
        preInitDone = true;
    }

    public synchronized void init(Application application) {
        // The flag is set before any SDK call, so init counts as done, and preInit stays skipped,
        // even if a later call throws. init has no guard, so each call repeats every registration.
        initDone = true;
        UMConfigure.init(application, UMENG_APP_KEY, UMENG_CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, UMENG_MESSAGE_SECRET);
        // The registration result is only logged; the device token is not stored or sent anywhere
        // here.
        PushAgent.getInstance(application).register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                Logger.debug("umeng push register success, deviceToken = " + deviceToken);
            }

            @Override
            public void onFailure(String code, String message) {
                Logger.error("umeng push register fail: " + code + " " + message);
            }
        });
        // GeTui gets this app's service class, and the intent service class is registered next;
        // both are passed as classes, not as instances.
        PushManager.getInstance().initialize(application, PushGeTuiService.class);
        PushManager.getInstance().registerPushIntentService(application, PushGeTuiIntentService.class);
        MiPushClient.registerPush(application, XIAOMI_APP_ID, XIAOMI_APP_KEY);
    }

    /**
     * Stores the push client id with the server for the current user ("0" when logged out).
     */
    public void saveClientId(Context context, String clientId) {
        // A null or empty id is dropped without a request.
        if (TextUtils.isEmpty(clientId)) {
            return;
        }
        // Each call builds a new HomeApi from the given context; success needs no action, and a
        // failure is logged with no retry.
        new HomeApi(context).saveClientId(OS_TYPE, clientId, new RequestCallback<Response>() {
            @Override
            public void onSuccess(Response data) {
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                Logger.error("save client id fail: " + code + " " + errorMsg);
            }

            @Override
            public boolean onIntercept() {
                return false;
            }
        });
    }
}
