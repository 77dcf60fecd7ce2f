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
     * @param pageNo    page no
     * @param pageCount page count
     * @param classType 分类
     * @param callback  call back
     */
    public void getActivityList(String pageNo, String pageCount, String classType, ArrayCallback<ActivityBean> callback) {
        // The element type is passed, not a Response wrapper, because loadList delivers a List of
        // this type through a ListCallback. An empty list reaches the callback as failure 105.
        Type type = ActivityBean.class;

        String url = ApiUrls.getActivityListUrl(pageNo, pageCount, classType);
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
    public void getPhotoList(String pageNo, String pageCount, RequestCallback<List<ClassPhotoBean>> callback) {
        Type type = new TypeToken<Response<List<ClassPhotoBean>>>() {
        }.getType();

        String url = ApiUrls.getClassPhotoListUrl(pageNo, pageCount);
        loadResponse(url, type, CacheMode.NET, callback);

    }

    /**
     * The photos of one activity batch, a page at a time.
     *
     * @param activityId activity id
     * @param subId      sub id
     * @param pageNo     page no
     * @param pageCount  page count
     * @param callback   call back
     */
    public void getActivityPhotos(String activityId, String subId, String pageNo, String pageCount,
                                  RequestCallback<Response> callback) {
        // Every value goes into the request URL built by ApiUrls and is sent through get.
        String url = ApiUrls.getPhotoByActivityIdUrl(activityId, subId, pageNo, pageCount);
        loadResponse(url, Response.class, CacheMode.NET, callback);
    }

}
