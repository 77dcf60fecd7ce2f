/*
 * Sends the user's chosen recommended courses to the server in one request. ApiUrls builds the URL
 * from the joined id string, and the reply, loaded with CacheMode.NET, is handed as a raw envelope
 * to the caller's callback.
 */
package com.meldenix.study.api;

import android.content.Context;

import com.meldenix.model.Response;
import com.meldenix.study.util.ApiUrls;
import com.meldenix.util.callback.CacheMode;
import com.meldenix.util.callback.RequestCallback;

/**
 * desc: 推荐课程相关的网络请求
 */
public class RecommendApi extends BaseStudyApi {

    /**
     * The context goes to BaseStudyApi, which carries out the loading.
     */
    public RecommendApi(Context context) {
        super(context);
    }

    /**
     * 领取推荐的课程
     *
     * @param courseIds the chosen course ids joined with "-", e.g. "12-30"
     * @param callback  call back
     */
    public void receiveCourses(String courseIds, RequestCallback<Response> callback) {
        // The raw Response class hands over the whole envelope; only success or failure matters.
        loadResponse(ApiUrls.getReceiveCoursesUrl(courseIds), Response.class, CacheMode.NET, callback);
    }
}
