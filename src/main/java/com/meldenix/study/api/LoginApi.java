package com.meldenix.study.api;

import android.content.Context;
import android.text.TextUtils;

import com.meldenix.model.Response;
import com.meldenix.model.login.RefreshLoginBean;
import com.meldenix.model.me.MyUserInfoBean;
import com.meldenix.study.prefs.UserInfoStore;
import com.meldenix.study.util.ApiUrls;
import com.meldenix.util.callback.CacheMode;
import com.meldenix.util.callback.RequestCallback;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * desc: 登录相关的网络请求
 */
public class LoginApi extends BaseStudyApi {
    public LoginApi(Context context) {
        super(context);
    }

    /**
     * 第三方登录
     *
     * @param deviceId  设备号
     * @param thirdCode code
     * @param phoneNum  手机号
     * @param callback  call back
     */
    public void thirdPartyLogin(String deviceId, String thirdCode, String phoneNum,
                                RequestCallback<RefreshLoginBean> callback) {
        // login_code is always kxapp. phone_num is added only when non-empty, so a missing number
        // is left out rather than sent blank.
        String url = ApiUrls.getAppLoginUrl();
        Map<String, Object> params = new HashMap<>(16);
        params.put("login_code", "kxapp");
        params.put("third_code", thirdCode);
        params.put("device_id", deviceId);
        if (!TextUtils.isEmpty(phoneNum)) {
            params.put("phone_num", phoneNum);
        }

        Type type = new TypeToken<Response<RefreshLoginBean>>() {
        }.getType();
        loadWithParams(url, type, params, callback);
    }

    /**
     * 手机号登录
     *
     * @param deviceId  设备号
     * @param phoneNum  手机号
     * @param checkCode 验证码
     * @param callback  call back
     */
    public void loginByPhone(String deviceId, String phoneNum, String checkCode, RequestCallback<RefreshLoginBean> callback) {
        // Unlike thirdPartyLogin, phone_num is always put here, even when it is null or empty.
        String url = ApiUrls.getPhoneLoginUrl();
        Map<String, Object> params = new HashMap<>(3);
        params.put("phone_num", phoneNum);
        params.put("check_code", checkCode);
        params.put("login_code", "kxapp");
        params.put("device_id", deviceId);
        Type type = new TypeToken<Response<RefreshLoginBean>>() {
        }.getType();
        loadWithParams(url, type, params, callback);
    }

    /**
     * Asks the server to send the phone an SMS verification code. The raw Response class is
     * passed, so the callback receives the whole envelope, and return_code 0 or 200 both count as
     * success.
     */
    public void sendVerificationCode(String phoneNum,RequestCallback<Response> callback) {
        loadResponse(ApiUrls.getSmsCodeUrl(phoneNum), Response.class, CacheMode.NET, callback);
    }

    public void bindPhone(String userId,String phoneNum,String checkCode,RequestCallback<Response> callback) {
        String url = ApiUrls.getBindPhoneUrl();
        Map<String, Object> params = new HashMap<>(16);
        params.put("user_id", userId);
        params.put("phone_num", phoneNum);
        params.put("check_code", checkCode);
        // The expected data is itself a Response nested inside the outer Response.
        Type type = new TypeToken<Response<Response>>() {
        }.getType();

        loadWithParams(url, type, params, callback);

    }

    /**
     * 首次登陆完善个人信息，更新用户信息
     *
     * @param gender   性别
     * @param birthday 出生日期
     * @param headImg  头像url
     * @param nickName 昵称
     * @param age      年龄
     * @param callback call back
     */
    public void updateUserInfo(String gender, String birthday, String headImg, String nickName, String age,
                               RequestCallback<MyUserInfoBean> callback) {
        String url = ApiUrls.getInitUserInfoUrl();
        Map<String, Object> params = new HashMap<>(7);
        // The user id is read from UserInfoStore, not taken as a parameter, so it must already be
        // stored before this call.
        params.put("user_id", UserInfoStore.getInstance().getUserId());
        params.put("gender", gender);
        params.put("age", age);
        // init_flag is always sent as the integer 0, while the other values are strings.
        params.put("init_flag", 0);
        params.put("birthday", birthday);
        params.put("headimgurl", headImg);
        params.put("nickname", nickName);
        Type type = new TypeToken<Response<MyUserInfoBean>>() {
        }.getType();

        loadWithParams(url, type, params, callback);
    }

}
