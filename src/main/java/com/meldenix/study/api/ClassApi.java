package com.meldenix.study.api;

import android.content.Context;

import com.meldenix.model.ActivityBean;
import com.meldenix.model.Response;
import com.meldenix.model.activityiclass.ClassADInfoBean;
import com.meldenix.model.activityiclass.ClassClassifyBean;
import com.meldenix.model.activityiclass.ClassPhotoBean;
import com.meldenix.study.util.ApiUrls;
import com.meldenix.util.callback.ArrayCallback;
import com.meldenix.util.callback.CacheMode;
import com.meldenix.util.callback.RequestCallback;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * desc: 活动班相关请求
 */
public class ClassApi extends BaseStudyApi {
    public ClassApi(Context context) {
        super(context);
    }

    /**
     * 获取活动班列表
     *
     * @param userId     用户id
     * @param categoryId 分类id
     * @param batch      批次id
     * @param callback   call back
     */
    public void getActivityDetail(String userId, String categoryId, String batch, ArrayCallback<ActivityBean> callback) {
        // The element type is passed, not a Response wrapper, because loadList delivers a List of
        // this type through a ListCallback. An empty list reaches the callback as failure 105.
        Type type = ActivityBean.class;

        String url = ApiUrls.getActivityListUrl(userId, categoryId, batch);
        loadList(url, type, CacheMode.NET, callback);
    }

    /**
     * 获取活动班列表分类信息
     *
     * @param callback call back
     */
    public void getClassifyList(RequestCallback<List<ClassClassifyBean>> callback) {
        // Success means return_code 0 or 200, and the list arrives as the Response data.
        Type type = new TypeToken<Response<List<ClassClassifyBean>>>() {
        }.getType();

        String url = ApiUrls.getActivityClassUrl();
        loadResponse(url, type, CacheMode.NET, callback);
    }

    /**
     * 获取广告位图列表
     */
    public void getAdList(RequestCallback<List<ClassADInfoBean>> callback) {
        Type type = new TypeToken<Response<List<ClassADInfoBean>>>() {
        }.getType();

        String url = ApiUrls.getActivityADUrl();
        loadResponse(url, type, CacheMode.NET, callback);
    }

    /**
     * 获取用户提交的打卡图列表和分值
     */
    public void getPhotoList(String userId, String actId, RequestCallback<List<ClassPhotoBean>> callback) {
        Type type = new TypeToken<Response<List<ClassPhotoBean>>>() {
        }.getType();

        String url = ApiUrls.getClassPhotoListUrl(userId, actId);
        loadResponse(url, type, CacheMode.NET, callback);

    }

    /**
     * 提交打卡信息
     *
     * @param userId   用户id
     * @param headImg  头像url
     * @param name     名称
     * @param imageUrl 图片url
     * @param callback call back
     */
    public void submitClassInfo(String userId, String headImg, String name, String imageUrl,
                                RequestCallback<Response> callback) {
        // Every submitted value, including both URLs, goes into the request URL built by ApiUrls
        // and is sent through get.
        String url = ApiUrls.getPhotoByActivityIdUrl(userId, headImg, name, imageUrl);
        loadResponse(url, Response.class, CacheMode.NET, callback);
    }

}
