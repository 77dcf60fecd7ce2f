package com.meldenix.study.api;

import android.content.Context;

import com.meldenix.model.Response;
import com.meldenix.model.home.HomeBean;
import com.meldenix.model.home.HomeMenuResponse;
import com.meldenix.model.login.RefreshLoginBean;
import com.meldenix.study.util.ApiUrls;
import com.meldenix.util.callback.CacheMode;
import com.meldenix.util.callback.RequestCallback;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * desc: 首页相关网络请求
 */
public class HomeApi extends BaseStudyApi {

    public HomeApi(Context context) {
        super(context);
    }

    /**
     * 获取首页信息
     *
     * @param callback call back
     */
    public void getHomeBean(String tagId, RequestCallback<HomeBean> callback) {
        Type type = new TypeToken<Response<HomeBean>>() {
        }.getType();

        // tagId is handed unchanged to ApiUrls.getHomePageUrl.
        String url = ApiUrls.getHomePageUrl(tagId);
        loadResponse(url, type, CacheMode.NET, callback);
    }

    /**
     * 根据unionid查询userid
     *
     * @param deviceId device id
     * @param callback call back
     */
    public void refreshUserInfo(String deviceId, RequestCallback<RefreshLoginBean> callback) {
        Type type = new TypeToken<Response<RefreshLoginBean>>() {
        }.getType();

        // Looks up the login record of the stored user from this device. It returns a
        // RefreshLoginBean, the same type the login calls return.
        String url = ApiUrls.getRefreshUserInfoUrl(deviceId);
        loadResponse(url, type, CacheMode.NET, callback);
    }

    /**
     * Saves the push client id with the server.
     *
     * @param osType   os type
     * @param clientId client id
     * @param callback call back
     */
    public void saveClientId(String osType, String clientId, RequestCallback<Response> callback) {
        // Sends the OS type and client id through get, for the stored user. Only success or
        // failure matters; the callback gets the whole envelope.
        String url = ApiUrls.getSaveClientIdUrl(osType, clientId);
        loadResponse(url, Response.class, CacheMode.NET, callback);
    }

    /**
     * 获取首页下部菜单信息
     *
     * @param callback call back
     */
    public void getHomeMenu(RequestCallback<HomeMenuResponse> callback) {
        Type type = new TypeToken<Response<HomeMenuResponse>>() {
        }.getType();

        String url = ApiUrls.getAppTabInfoUrl();
        loadResponse(url, type, CacheMode.NET, callback);
    }
}
