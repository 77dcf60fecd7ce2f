package com.meldenix.study.play;

import android.content.Context;

import com.meldenix.TestSupport;
import com.meldenix.model.Response;
import com.meldenix.model.login.RefreshLoginBean;
import com.meldenix.study.SignIn;
import com.meldenix.study.api.HomeApi;
import com.meldenix.study.api.LoginApi;
import com.meldenix.study.api.MeApi;
import com.meldenix.study.prefs.UserInfoStore;
import com.meldenix.util.callback.RequestCallback;

import java.util.Map;

/**
 * What the players' tests share: they sign a new parent up (so the seeded users keep their progress
 * and points) and buy a course for them, through the app's own Apis, storing the user as the login
 * screens do.
 */
public final class PlaySupport {

    private PlaySupport() {
    }

    /** A new phone account with a child's profile named nickName; returns its user id. */
    public static String signUp(Context context, String nickName) {
        SignIn.phone(context, SignIn.newPhone());
        TestSupport.call(profile -> new LoginApi(context).updateUserInfo("1", "2019-03-01", "", nickName, "5", (RequestCallback) profile));
        UserInfoStore.getInstance().setHeadImage("");
        UserInfoStore.getInstance().setNickName(nickName);
        return UserInfoStore.getInstance().getUserId();
    }

    /** Orders the course at its price and has the payment provider's notice mark it paid. */
    public static void buy(Context context, int courseId, int amount) {
        TestSupport.Result<Response> order = new TestSupport.Result<>();
        new MeApi(context).submitOrderInfo("{\"amount\":\"" + amount + "\",\"order_type\":\"1\",\"user_id\":\""
                + UserInfoStore.getInstance().getUserId() + "\",\"course_id\":\"" + courseId + "\"}", order);
        Object orderId = ((Map<?, ?>) order.await().getData()).get("order_id");
        if (!TestSupport.backend().markOrderPaid(String.valueOf(((Number) orderId).intValue()))) {
            throw new AssertionError("order " + orderId + " not paid");
        }
    }

    /** The signed-in user's points, as the server keeps them. */
    public static int score(Context context) {
        return TestSupport.<RefreshLoginBean>call(info -> new HomeApi(context).getHomeLoginInfo("", info)).getUser_info().getScore();
    }
}
