package com.meldenix.study.api;

import android.content.Context;

import com.meldenix.model.Response;
import com.meldenix.model.svideo.CircleCategory;
import com.meldenix.model.svideo.LittleImageUploadAuthInfo;
import com.meldenix.model.svideo.LittleVideoInfo;
import com.meldenix.model.svideo.LittleVideoUploadAuthInfo;
import com.meldenix.study.util.ApiUrls;
import com.meldenix.util.callback.CacheMode;
import com.meldenix.util.callback.RequestCallback;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * desc: 小视频请求
 */
public class SvideoApi extends BaseStudyApi {
    public SvideoApi(Context context) {
        super(context);
    }

    /**
     * 获取首页小视频列表接口，分页
     *
     * @param maxId          maxId
     * @param pageNow        pageNow
     * @param pageSize       pageSize
     * @param categoryId     categoryId，圈里使用
     * @param userId         userId
     * @param callback       call back
     */
    public void getLittleVideoInfo(String maxId, String pageNow, String pageSize, String categoryId, String userId, RequestCallback<LittleVideoInfo> callback) {
        // All paging values are strings placed in the URL. categoryId applies to the circle list.
        Type type = new TypeToken<Response<LittleVideoInfo>>() {
        }.getType();

        String url = ApiUrls.getTopicListUrl(maxId, pageNow, pageSize, categoryId, userId);
        loadResponse(url, type, CacheMode.NET, callback);
    }

    /**
     * 获取点赞
     *
     * @param type     type
     * @param refId    refId
     * @param callback call back
     */
    public void likeTopic(String type, String refId, RequestCallback<Response> callback) {
        // Adds the stored user's like. The raw Response class hands over the whole envelope.
        String url = ApiUrls.getTopicLikeUrl(type, refId);
        loadResponse(url, Response.class, CacheMode.NET, callback);
    }

    /**
     * 去除点赞
     *
     * @param type     type
     * @param refId    refId
     * @param callback call back
     */
    public void unlikeTopic(String type, String refId, RequestCallback<Response> callback) {
        // Removing a like takes the same arguments as adding one.
        String url = ApiUrls.getUnTopicLikeUrl(type, refId);
        loadResponse(url, Response.class, CacheMode.NET, callback);
    }

    /**
     * 我的圈列表类目
     *
     * @param pageNow  pageNow
     * @param pageSize pageSize
     * @param callback call back
     */
    public void getCircleCategory(String pageNow, String pageSize, RequestCallback<CircleCategory> callback) {
        Type circleType = new TypeToken<Response<CircleCategory>>() {
        }.getType();

        String url = ApiUrls.getMyCategoryListUrl(pageNow, pageSize);
        loadResponse(url, circleType, CacheMode.NET, callback);
    }

    /**
     * 查询视频上传凭证
     *
     * @param title    视频发布标题
     * @param callback call back
     */
    public void getLittleVideoUploadAuth(String title, RequestCallback<LittleVideoUploadAuthInfo> callback) {
        // A new upload credential is keyed by the video title. getLittleVideoUploadAuthById
        // fetches a fresh credential for an existing video id.
        Type type = new TypeToken<Response<LittleVideoUploadAuthInfo>>() {
        }.getType();

        String url = ApiUrls.getVodSignatureUrl(title);
        loadResponse(url, type, CacheMode.NET, callback);
    }

    /**
     * 查询视频上传凭证
     *
     * @param videoId  videoId
     * @param callback call back
     */
    public void getLittleVideoUploadAuthById(String videoId, RequestCallback<LittleVideoUploadAuthInfo> callback) {
        Type type = new TypeToken<Response<LittleVideoUploadAuthInfo>>() {
        }.getType();

        String url = ApiUrls.getRefreshVodSignatureUrl(videoId);
        loadResponse(url, type, CacheMode.NET, callback);
    }

    /**
     * 查询图片上传凭证
     *
     * @param callback call back
     */
    public void getLittleImageUploadAuth(RequestCallback<LittleImageUploadAuthInfo> callback) {
        Type type = new TypeToken<Response<LittleImageUploadAuthInfo>>() {
        }.getType();

        // The image credential request takes no arguments.
        String url = ApiUrls.getVodImageSignatureUrl();
        loadResponse(url, type, CacheMode.NET, callback);
    }

    /**
     * 发布小视频
     *
     * @param categoryId     view categoryId
     * @param title          view title
     * @param content        view content
     * @param type           type
     * @param resource       resource
     * @param videoId        videoId
     * @param callback       call back
     */
    public void publishLittleVideo(String categoryId, String title, String content, String type, String resource,
                                    String videoId, RequestCallback<Response> callback) {
        String url = ApiUrls.getSubmitTopicUrl();
        Map<String, Object> params = new HashMap<>(7);
        // The publisher id comes from ApiUrls, not from a parameter. Every value is put even when
        // null, and only return_code 0 counts as success.
        params.put("cur_user_id", ApiUrls.getUserId());
        params.put("category_id", categoryId);
        params.put("title", title);
        params.put("content", content);
        params.put("type", type);
        params.put("resource", resource);
        params.put("video_id", videoId);
        loadWithParams(url, Response.class, params, callback);
    }
}
