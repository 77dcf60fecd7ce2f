package com.meldenix.study.play;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldenix.TestSupport;
import com.meldenix.model.Response;
import com.meldenix.model.login.RefreshLoginBean;
import com.meldenix.study.api.HomeApi;
import com.meldenix.study.api.LoginApi;
import com.meldenix.study.api.MeApi;
import com.meldenix.study.prefs.UserInfoStore;
import com.meldenix.util.callback.RequestCallback;
import com.meldenix.util.network.HttpManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * What the players' tests share: they sign a new parent up (so the seeded users keep their progress
 * and points) and buy a course for them, through the app's own Apis, storing the user as the login
 * screens do; and they read the texts a view shows.
 */
public final class PlaySupport {

    private PlaySupport() {
    }

    /** What a callback got. */
    public static class Result<T> extends RequestCallback<T> {
        public volatile boolean done;
        public T data;
        public String message;

        @Override
        public void onSuccess(T data) {
            this.data = data;
            done = true;
        }

        @Override
        public void onFailure(int code, String errorMsg) {
            message = code + " " + errorMsg;
            done = true;
        }

        @Override
        public boolean onIntercept() {
            return false;
        }

        public T await() {
            TestSupport.await(() -> done);
            if (data == null) {
                throw new AssertionError("no data: " + message);
            }
            return data;
        }
    }

    /** A new phone account with a child's profile named nickName; returns its user id. */
    public static String signUp(Context context, String nickName) {
        String phone = "139" + String.format("%08d", new Random().nextInt(100_000_000));
        Result<Response> sms = new Result<>();
        new LoginApi(context).unbindDevice(phone, sms);
        sms.await();
        Result<RefreshLoginBean> login = new Result<>();
        new LoginApi(context).loginByPhone("players-device", phone, TestSupport.backend().lastSmsCode(phone), login);
        RefreshLoginBean bean = login.await();
        HttpManager.getInstance(context).setToken(bean.getToken());
        UserInfoStore.getInstance().setUserId("" + bean.getUser_info().getUser_id());
        Result<Object> profile = new Result<>();
        new LoginApi(context).updateUserInfo("1", "2019-03-01", "", nickName, "5", (RequestCallback) profile);
        profile.await();
        UserInfoStore.getInstance().setHeadImage("");
        UserInfoStore.getInstance().setNickName(nickName);
        return UserInfoStore.getInstance().getUserId();
    }

    /** Orders the course at its price and has the payment provider's notice mark it paid. */
    public static void buy(Context context, int courseId, int amount) {
        Result<Response> order = new Result<>();
        new MeApi(context).submitOrderInfo("{\"amount\":\"" + amount + "\",\"order_type\":\"1\",\"user_id\":\""
                + UserInfoStore.getInstance().getUserId() + "\",\"course_id\":\"" + courseId + "\"}", order);
        Object orderId = ((Map<?, ?>) order.await().getData()).get("order_id");
        if (!TestSupport.backend().markOrderPaid(String.valueOf(((Number) orderId).intValue()))) {
            throw new AssertionError("order " + orderId + " not paid");
        }
    }

    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> into) {
        if (view instanceof TextView && view.isShown()) {
            into.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    /** The signed-in user's points, as the server keeps them. */
    public static int score(Context context) {
        Result<RefreshLoginBean> info = new Result<>();
        new HomeApi(context).getHomeLoginInfo("", info);
        return info.await().getUser_info().getScore();
    }
}
