package com.meldenix.study.api;

import android.content.Context;
import android.text.TextUtils;

import com.meldenix.model.Response;
import com.meldenix.model.course.CourseAnswerInfo;
import com.meldenix.model.course.CourseCouponBean;
import com.meldenix.model.course.CourseDetail;
import com.meldenix.model.course.CourseList;
import com.meldenix.model.course.CoursePostAnswer;
import com.meldenix.model.course.CourseQuestionList;
import com.meldenix.model.course.LiveCourseAnswer;
import com.meldenix.model.course.LiveParams;
import com.meldenix.model.course.VodParams;
import com.meldenix.model.order.PosterUrlBean;
import com.meldenix.study.prefs.UserInfoStore;
import com.meldenix.study.util.ApiUrls;
import com.meldenix.util.callback.CacheMode;
import com.meldenix.util.callback.RequestCallback;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * desc: 课程相关的网络请求
 */
public class CourseApi extends BaseStudyApi {
    public CourseApi(Context context) {
        super(context);
    }

    /**
     * 请求课程详情
     *
     * @param courseId 课程id
     * @param callback call back
     */
    public void getCourseDetail(String courseId, RequestCallback<CourseDetail> callback) {
        Type type = new TypeToken<Response<CourseDetail>>() {
        }.getType();

        String url = ApiUrls.getCourseDetailUrl(courseId);
        loadResponse(url, type, CacheMode.NET, callback);
    }


    public void getCourseList(int type, String categoryId, String keyword, String pageNo,
                              String pageCount, RequestCallback<CourseList> callback) {
        // Named typeObj because the int parameter already uses the name type.
        Type typeObj = new TypeToken<Response<CourseList>>() {
        }.getType();

        String url = ApiUrls.getCourseListUrl(type, categoryId, keyword, pageNo, pageCount);
        loadResponse(url, typeObj, CacheMode.NET, callback);
    }

    /**
     * 请求问题列表
     */
    public void getQuestionList(String itemId, RequestCallback<CourseQuestionList> callback) {
        Type type = new TypeToken<Response<CourseQuestionList>>() {
        }.getType();

        String url = ApiUrls.getItemProblemListUrl(itemId);
        loadResponse(url, type, CacheMode.NET, callback);
    }

    /**
     * 添加答案
     *
     * @param problemId 问题id
     * @param optionId  答案选项id
     * @param isRight   是否正确
     * @param itemId    小节id
     * @param callback  call back
     */
    public void submitAnswer(String problemId, String optionId, String isRight, String itemId, RequestCallback<Response> callback) {
        String url = ApiUrls.getAnswerUrl();
        // option_id is left out when empty, while problem_id and item_id are always put, even when
        // null.
        Map<String, Object> params = new HashMap<>(7);
        params.put("problem_id", problemId);
        if (!TextUtils.isEmpty(optionId)) {
            params.put("option_id", optionId);
        }

        // is_right is sent as a boolean. "0" maps to true and any other non-empty value to false.
        // An empty or null value leaves the key out.
        if (!TextUtils.isEmpty(isRight)) {
            if ("0".equals(isRight)) {
                params.put("is_right", true);
            } else {
                params.put("is_right", false);
            }
        }

        // The user id comes from UserInfoStore, not from a parameter.
        params.put("user_id", UserInfoStore.getInstance().getUserId());
        params.put("item_id", itemId);

        // Only return_code 0 counts as success for this post.
        loadWithParams(url, Response.class, params, callback);
    }

    /**
     * 获取答案详情
     *
     * @param courseId 课程id
     * @param itemId item id
     * @param callback call back
     */
    public void getAnswerInfo(String courseId, String itemId, RequestCallback<CourseAnswerInfo> callback) {
        Type type = new TypeToken<Response<CourseAnswerInfo>>() {
        }.getType();

        String url = ApiUrls.getCourseKnowledgeUrl(courseId, itemId);
        loadResponse(url, type, CacheMode.NET, callback);
    }


    /**
     * 提问题
     *
     * @param course    课程id
     * @param item      对应课程的小节id
     * @param itemNum   对应课程的小节第几个
     * @param qaType    问题类型
     * @param content   提问的问题
     * @param nickName  昵称
     * @param imageUrl  头像
     * @param callback  call back
     */
    public void postAnswer(String course, String item, String itemNum, String qaType,
                           String content, String nickName, String imageUrl,
                           RequestCallback<CoursePostAnswer> callback) {
        String url = ApiUrls.getCmtQuestionUrl();
        // itemNum is sent under the key question_id, not item_num as in updateProgress.
        Map<String, Object> param = new HashMap<>(16);
        param.put("user_id", UserInfoStore.getInstance().getUserId());
        param.put("course_id", course);
        param.put("item_id", item);
        param.put("question_id", itemNum);
        param.put("content", content);
        param.put("user_name", nickName);
        param.put("headimgurl", imageUrl);
        param.put("qa_type", qaType);

        Type type = new TypeToken<Response<CoursePostAnswer>>() {
        }.getType();

        loadWithParams(url, type, param, callback);
    }

    public void getLiveParams(String courseId, String itemId, RequestCallback<LiveParams> courseCallback) {
        Type type = new TypeToken<Response<LiveParams>>() {
        }.getType();

        String url = ApiUrls.getLiveParamUrl(courseId, itemId);
        loadResponse(url, type, CacheMode.NET, courseCallback);
    }

    /**
     * Looks up the answer by a numeric item id. signInLiveCourse takes a string id and builds a
     * different URL.
     */
    public void getLiveCourseAnswer(int itemId, RequestCallback<LiveCourseAnswer> callback) {
        Type type = new TypeToken<Response<LiveCourseAnswer>>() {
        }.getType();

        String url = ApiUrls.getLiveCourseAnswerUrl(itemId);
        loadResponse(url, type, CacheMode.NET, callback);
    }

    public void signInLiveCourse(String itemId, RequestCallback<LiveCourseAnswer> callback) {
        Type type = new TypeToken<Response<LiveCourseAnswer>>() {
        }.getType();

        String url = ApiUrls.getLiveCourseSignUrl(itemId);
        loadResponse(url, type, CacheMode.NET, callback);
    }

    /**
     * 获取vod参数
     *
     * @param courseId  课程id
     * @param itemId    item id
     * @param playerVer player version
     * @param callback  call back
     */
    public void getVodParams(String courseId, String itemId, String playerVer, RequestCallback<VodParams> callback) {
        Type type = new TypeToken<Response<VodParams>>() {
        }.getType();

        String url = ApiUrls.getVodParamUrl(courseId, itemId, playerVer);
        loadResponse(url, type, CacheMode.NET, callback);
    }

    /**
     * 更新学习时间
     *
     * @param courseId  课程id
     * @param itemId    对应课程的小节id
     * @param itemNum   对应课程的小节第几个
     * @param progress  进度
     * @param callback  call back
     */
    public void updateProgress(String courseId, String itemId, String itemNum, String progress,
                               RequestCallback<Response> callback) {
        String url = ApiUrls.getCmtHistoryUrl();
        Map<String, Object> params = new HashMap<>(5);
        params.put("course_id", courseId);
        params.put("item_id", itemId);
        params.put("progress", progress);
        params.put("item_num", itemNum);
        // The user id comes from ApiUrls here, not from UserInfoStore as in submitAnswer and
        // postAnswer. progress is sent as the given string.
        params.put("user_id", ApiUrls.getUserId());
        loadWithParams(url, Response.class, params, callback);
    }

    /**
     * 课后测领取优惠券
     *
     * @param courseId 课程id
     * @param callback call back
     */
    public void getCourseCoupons(String courseId, RequestCallback<CourseCouponBean> callback) {
        // The coupon is requested through the custom event URL, with the course as its object.
        String url = ApiUrls.getCustomEventUrl(courseId);
        Type type = new TypeToken<Response<CourseCouponBean>>() {
        }.getType();
        loadResponse(url, type, CacheMode.NET, callback);
    }

    /*直接请求给定的url*/
    public void fetchByUrl(String url, RequestCallback<Response> callback) {
        // Requests the caller's URL as given. The raw Response class hands the callback the whole
        // envelope.
        loadResponse(url, Response.class, CacheMode.NET, callback);
    }

    /**
     * 获取课后测海报二维码
     */
    public void getPosterUrl(String shareType, String tag, String orderId, RequestCallback<PosterUrlBean> callback) {
        Type type = new TypeToken<Response<PosterUrlBean>>() {
        }.getType();

        String url = ApiUrls.getSharePicUrl(shareType, tag, orderId);
        loadResponse(url, type, CacheMode.NET, callback);
    }

}
