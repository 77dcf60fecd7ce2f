package com.meldenix.study.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.meldenix.TestSupport;
import com.meldenix.model.Response;
import com.meldenix.model.login.RefreshLoginBean;
import com.meldenix.study.api.LoginApi;
import com.meldenix.study.application.AppContextHolder;
import com.meldenix.study.bus.EventBusHelper;
import com.meldenix.study.prefs.UserInfoStore;
import com.meldenix.study.util.ApiUrls;
import com.meldenix.study.wxapi.WXEntryActivity;
import com.meldenix.study.wxapi.WechatApiHelper;
import com.meldenix.util.callback.RequestCallback;
import com.meldenix.util.network.HttpManager;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

/** What the account tests share: awaited Api calls, a signed-in user, WeChat's answer, the pickers' answers, views by text. */
public final class Accounts {
    private static final AtomicInteger PHONES = new AtomicInteger(new Random().nextInt(40_000_000));

    private Accounts() {
    }

    /** A phone number no account holds yet. */
    public static String freshPhone() {
        return "139" + String.format("%08d", PHONES.incrementAndGet());
    }

    public static class Got<T> extends RequestCallback<T> {
        public volatile boolean done;
        public T data;

        @Override
        public void onSuccess(T data) {
            this.data = data;
            done = true;
        }

        @Override
        public void onFailure(int code, String errorMsg) {
            done = true;
        }

        @Override
        public boolean onIntercept() {
            return false;
        }
    }

    public static <T> Got<T> call(Consumer<RequestCallback<T>> request) {
        Got<T> got = new Got<>();
        request.accept(got);
        TestSupport.await(() -> got.done);
        return got;
    }

    /** Signs the phone's user in through LoginApi and keeps the session as the login screens do. */
    public static RefreshLoginBean signIn(Context context, String phone) {
        LoginApi api = new LoginApi(context);
        Accounts.<Response>call(cb -> api.unbindDevice(phone, cb));
        String code = TestSupport.backend().lastSmsCode(phone);
        RefreshLoginBean bean = Accounts.<RefreshLoginBean>call(cb -> api.loginByPhone("test-device", phone, code, cb)).data;
        HttpManager.getInstance(context).setToken(bean.getToken());
        UserInfoStore.getInstance().setUserId("" + bean.getUser_info().getUser_id());
        UserInfoStore.getInstance().setPhone(phone);
        AppContextHolder.getInstance().setLoggedIn(true);
        return bean;
    }

    /** WeChat grants the login: its answer goes through the OpenSDK's channel to WXEntryActivity (TestSupport.currentActivity opens it). */
    public static void wechatGrants(Context context, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = context.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.content = "weixin://sendresp?appid=" + ApiUrls.wechatAppId;
        args.bundle = bundle;
        MMessageActV2.send(context, args);
    }

    /** Drops what this test left in process singletons: subscribers, the install callback, the session. */
    public static void cleanUp(Context context) {
        EventBusHelper.getInstance().unregisterAll();
        WechatApiHelper.getInstance(context).setInstallCallback(null);
        UserInfoStore.getInstance().clearUserInfo();
        HttpManager.getInstance(context).setToken(null);
        AppContextHolder.getInstance().setLoggedIn(false);
    }

    /** Confirms the day in the date picker showing. */
    public static void pickDate(int year, int month, int day) {
        for (View dialog : TestSupport.dialogViews()) {
            DatePicker picker = find(dialog, DatePicker.class);
            if (picker != null) {
                picker.updateDate(year, month - 1, day);
                withText(dialog, "确定").performClick();
                return;
            }
        }
        throw new AssertionError("no date picker showing");
    }

    /** Answers the picture picker the activity opened, as PictureSelector does, with a cropped photo; returns its request. */
    public static ShadowActivity.IntentForResult pickPhoto(Activity activity) throws IOException {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        File photo = new File(activity.getCacheDir(), "crop-" + System.nanoTime() + ".jpg");
        try (OutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        LocalMedia media = new LocalMedia();
        media.setPath(photo.getPath());
        media.setCutPath(photo.getPath());
        media.setCut(true);
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(media);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
        return request;
    }

    /** Whether a dialog showing holds this text. */
    public static boolean dialogShows(String text) {
        for (View dialog : TestSupport.dialogViews()) {
            if (withText(dialog, text) != null) {
                return true;
            }
        }
        return false;
    }

    public static <V extends View> V find(View root, Class<V> cls) {
        if (cls.isInstance(root)) {
            return cls.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            V found = find(((ViewGroup) root).getChildAt(i), cls);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first view under root showing exactly this text, or null. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
