package com.meldenix.study;

import android.content.Context;

import com.meldenix.TestSupport;
import com.meldenix.model.Response;
import com.meldenix.model.login.RefreshLoginBean;
import com.meldenix.study.api.LoginApi;
import com.meldenix.study.prefs.UserInfoStore;
import com.meldenix.study.util.InstallationId;
import com.meldenix.util.callback.RequestCallback;
import com.meldenix.util.network.HttpManager;

/**
 * What the start-up, web page and push tests share: a user signed in through the app's LoginApi with
 * the code the backend sent, the session stored as the login screens store it.
 */
public final class SignIn {

    private SignIn() {
    }

    /** A callback that keeps what it got. */
    public static class Got<T> extends RequestCallback<T> {
        public volatile boolean done;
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

        public T await() {
            TestSupport.await(() -> done);
            return data;
        }
    }

    /**
     * Phone and SMS code login (a new phone gets a new account without a profile), from this
     * installation (deviceId null) or another device.
     */
    public static RefreshLoginBean phone(Context context, String phone, String deviceId) {
        LoginApi api = new LoginApi(context);
        Got<Response> sent = new Got<>();
        api.unbindDevice(phone, sent); // the app's call that asks getSmsCode for a code
        sent.await();
        Got<RefreshLoginBean> login = new Got<>();
        api.loginByPhone(deviceId == null ? InstallationId.getInstallationId(context) : deviceId, phone, TestSupport.backend().lastSmsCode(phone), login);
        return store(context, login.await());
    }

    /** WeChat login with no phone: an account without a bound phone. */
    public static RefreshLoginBean wechat(Context context, String wechatCode) {
        Got<RefreshLoginBean> login = new Got<>();
        new LoginApi(context).thirdPartyLogin(InstallationId.getInstallationId(context), wechatCode, "", login);
        return store(context, login.await());
    }

    private static RefreshLoginBean store(Context context, RefreshLoginBean bean) {
        UserInfoStore.getInstance().clearUserInfo();
        UserInfoStore.getInstance().setUserId("" + bean.getUser_info().getUser_id());
        HttpManager.getInstance(context).setToken(bean.getToken());
        return bean;
    }

    /** A phone number no one has used yet. */
    public static String newPhone() {
        return "139" + String.format("%08d", (System.nanoTime() / 1000) % 100000000L);
    }
}
