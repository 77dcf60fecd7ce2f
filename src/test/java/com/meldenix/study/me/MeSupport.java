package com.meldenix.study.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldenix.TestSupport;
import com.meldenix.model.Response;
import com.meldenix.model.login.RefreshLoginBean;
import com.meldenix.study.api.LoginApi;
import com.meldenix.study.prefs.UserInfoStore;
import com.meldenix.util.callback.RequestCallback;
import com.meldenix.util.network.HttpManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

/**
 * What the Me and community tests share: signing a user in through the app's login Api and
 * storing it as the login screen does, the texts a view shows, and opening the screen the app
 * started next.
 */
public final class MeSupport {

    private MeSupport() {
    }

    /** Records what a request got. */
    public static class Result<T> extends RequestCallback<T> {
        public boolean done;
        public T data;
        public int code;

        @Override
        public void onSuccess(T data) {
            this.data = data;
            done = true;
        }

        @Override
        public void onFailure(int code, String errorMsg) {
            this.code = code;
            done = true;
        }

        @Override
        public boolean onIntercept() {
            return false;
        }
    }

    /** Asks for an SMS code, logs in with it and keeps the user as LoginActivity does; the user id. */
    public static String signIn(String phone) {
        Context context = RuntimeEnvironment.getApplication();
        Result<Response> sent = new Result<>();
        new LoginApi(context).unbindDevice(phone, sent);
        TestSupport.await(() -> sent.done);
        Result<RefreshLoginBean> login = new Result<>();
        new LoginApi(context).loginByPhone("dev-me", phone, TestSupport.backend().lastSmsCode(phone), login);
        TestSupport.await(() -> login.done);
        assertNotNull("login failed: " + login.code, login.data);
        HttpManager.getInstance(context).setToken(login.data.getToken());
        UserInfoStore.getInstance().setUserId(login.data.getUser_info().getUser_id() + "");
        UserInfoStore.getInstance().setNickName(login.data.getUser_info().getNickname());
        UserInfoStore.getInstance().setHeadImage(login.data.getUser_info().getHeadimgurl());
        UserInfoStore.getInstance().setPhone(phone);
        return UserInfoStore.getInstance().getUserId();
    }

    public static void signOut() {
        UserInfoStore.getInstance().clearUserInfo();
        HttpManager.getInstance(RuntimeEnvironment.getApplication()).setToken(null);
    }

    public static List<String> texts(View view) {
        List<String> into = new ArrayList<>();
        collect(view, into);
        return into;
    }

    private static void collect(View view, List<String> into) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            into.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    /** The intent of the screen the app started last, which must be of the given class. */
    public static Intent started(Class<? extends Activity> expected) {
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started, expected " + expected.getSimpleName(), next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Opens the screen the app started last, as Android would. */
    public static <T extends Activity> T open(Class<T> expected) {
        T activity = Robolectric.buildActivity(expected, started(expected)).setup().get();
        TestSupport.await(() -> false, 300);
        return activity;
    }

    /** Drops what the app started so far. */
    public static void clearStarted() {
        while (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
    }
}
