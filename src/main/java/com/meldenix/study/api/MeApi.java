package com.meldenix.study.api;

import android.content.Context;

import com.meldenix.model.Response;
import com.meldenix.model.me.MeMenuBean;
import com.meldenix.model.me.MeVipBean;
import com.meldenix.model.me.MyAnswerDetailsBean;
import com.meldenix.model.me.MyAnswerList;
import com.meldenix.model.me.MyUserInfoBean;
import com.meldenix.model.me.PayCodeBean;
import com.meldenix.model.me.VersionBean;
import com.meldenix.model.me.WxWeekState;
import com.meldenix.model.order.Orders;
import com.meldenix.model.study.StudyPlanBean;
import com.meldenix.model.study.StudyPlanNewBean;
import com.meldenix.study.util.ApiUrls;
import com.meldenix.util.callback.CacheMode;
import com.meldenix.util.callback.RequestCallback;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * desc: 我的页面请求
 */
public class MeApi extends BaseStudyApi {
    public MeApi(Context context) {
        super(context);
    }

    /**
     * 获取订单信息
     *
     * @param callback call back
     */
    public void getOrders(RequestCallback<Orders> callback) {
        Type type = new TypeToken<Response<Orders>>() {
        }.getType();

        String url = ApiUrls.getMyOrdersUrl();
        loadResponse(url, type, CacheMode.NET, callback);
    }

    /**
     * 取消订单
     *
     * @param orderId  order id
     * @param callback call back
     */
    public void cancelOrder(String orderId, RequestCallback<Response> callback) {
        // Cancels the order with the given id. The raw Response class hands the callback the whole
        // envelope, whose return_code the caller reads.
        String url = ApiUrls.getCancelOrderUrl(orderId);
        loadResponse(url, Response.class, CacheMode.NET, callback);
    }

    /**
     * 提交订单信息
     *
     * @param orderInfo 订单信息
     * @param callback  后台返回的结果
     */
    public void submitOrderInfo(String orderInfo, RequestCallback<Response> callback) {
        String url = ApiUrls.getCmtOrderUrl();
        // The whole order goes as one string under order_info.
        Map<String, Object> params = new HashMap<>(16);
        params.put("order_info", orderInfo);
        // Only return_code 0 counts as success for this post.
        loadWithParams(url, Response.class, params, callback);
    }

    /**
     * 获取问题列表
     *
     * @param callback call back
     */
    public void getMyAnswerList(RequestCallback<MyAnswerList> callback) {
        Type type = new TypeToken<Response<MyAnswerList>>() {
        }.getType();
        String url = ApiUrls.getMyQuestionUrl();
        loadResponse(url, type, CacheMode.NET, callback);
    }

    /**
     * 获取我的回答详情
     *
     * @param questionId question id
     * @param callback   call back
     */
    public void getMyAnswerDetails(String questionId, RequestCallback<MyAnswerDetailsBean> callback) {
        Type type = new TypeToken<Response<MyAnswerDetailsBean>>() {
        }.getType();

        String url = ApiUrls.getQuestionDetailUrl(questionId);
        loadResponse(url, type, CacheMode.NET, callback);
    }

    /**
     * 请求学习计划
     *
     * @param queryFlag query flag
     * @param pageNo    page no
     * @param callback  call back
     */
    public void getStudyPlan(String queryFlag, String pageNo, String pageCount, RequestCallback<StudyPlanBean> callback) {
        // Success here means return_code 0 or 200.
        String url = ApiUrls.getMyCoursePlanUrl(queryFlag, pageNo, pageCount);
        Type type = new TypeToken<Response<StudyPlanBean>>() {
        }.getType();

        loadResponse(url, type, CacheMode.NET, callback);
    }

    /**
     * Takes the same inputs as getStudyPlan but uses a separate URL and yields a StudyPlanNewBean.
     */
    public void getStudyPlanNew(String queryFlag, String pageNo, String pageCount, RequestCallback<StudyPlanNewBean> callback) {
        String url = ApiUrls.getMyCoursePlanGroupUrl(queryFlag, pageNo, pageCount);
        Type type = new TypeToken<Response<StudyPlanNewBean>>() {
        }.getType();
        loadResponse(url, type, CacheMode.NET, callback);
    }

    /**
     * 请求支付的二维码
     *
     * @param orderId  order id
     * @param payType  pay type
     * @param callback call back
     */
    public void getPayCode(String orderId, String payType, RequestCallback<PayCodeBean> callback) {
        String url = ApiUrls.getPayCodeUrl();
        Map<String, Object> params = new HashMap<>(16);
        params.put("order_id", orderId);
        // plat_from is always app, and open_id is always sent as an empty string. Only order_id
        // and pay_type vary between calls.
        String platform = "app";
        params.put("pay_type", payType);
        params.put("plat_from", platform);
        params.put("open_id", "");
        Type type = new TypeToken<Response<PayCodeBean>>() {
        }.getType();
        // Only return_code 0 counts as success, so a payment code is delivered only then.
        loadWithParams(url, type, params, callback);
    }

    /**
     * 版本升级
     *
     * @param callback call back
     */
    public void getVersion(RequestCallback<VersionBean> callback) {
        Type type = new TypeToken<Response<VersionBean>>() {
        }.getType();

        String url = ApiUrls.getVersionUrl();
        loadResponse(url, type, CacheMode.NET, callback);
    }

    /**
     * 学完本周按钮
     *
     * @param courseId 课程id
     * @param itemId   item id
     * @param callback call back
     */
    public void markLearned(String courseId, String itemId, RequestCallback<Response> callback) {
        // Sends the course and item in the URL through get; the callback gets the whole envelope.
        String url = ApiUrls.getCmtLearnUrl(courseId, itemId);
        loadResponse(url, Response.class, CacheMode.NET, callback);
    }

    /**
     * 请求我的页菜单信息
     *
     * @param callback call back
     */
    public void getMeMenu(RequestCallback<MeMenuBean> callback) {
        Type type = new TypeToken<Response<MeMenuBean>>() {
        }.getType();

        String url = ApiUrls.getSettingMenuUrl();
        loadResponse(url, type, CacheMode.NET, callback);
    }

    /**
     * 请求我的会员信息
     *
     * @param callback call back
     */
    public void getMeVip(RequestCallback<MeVipBean> callback) {
        Type type = new TypeToken<Response<MeVipBean>>() {
        }.getType();

        String url = ApiUrls.getMineInfoUrl();
        loadResponse(url, type, CacheMode.NET, callback);
    }

    /**
     * 请求个人信息
     *
     * @param callback call back
     */
    public void getMyUserInfo(RequestCallback<MyUserInfoBean> callback) {
        Type type = new TypeToken<Response<MyUserInfoBean>>() {
        }.getType();

        String url = ApiUrls.getUserInfoUrl();
        loadResponse(url, type, CacheMode.NET, callback);
    }

    /**
     * 订阅消息
     *
     * @param openId   open id
     * @param scene    scene
     * @param callback call back
     */
    public void subscribeMsg(String openId, String scene, RequestCallback<Response> callback) {
        // Subscribes the WeChat user to the message of the given scene.
        String url = ApiUrls.getSubscribeMsgUrl(openId, scene);
        loadResponse(url, Response.class, CacheMode.NET, callback);
    }

    /**
     * 校验是否显示下一周
     *
     * @param callback call back
     */
    public void getWxWeekState(RequestCallback<WxWeekState> callback) {
        Type type = new TypeToken<Response<WxWeekState>>() {
        }.getType();

        // Takes no user id, so any user context must come from ApiUrls.
        String url = ApiUrls.getCheckWeekMsgUrl();
        loadResponse(url, type, CacheMode.NET, callback);
    }

    /**
     * 当前是否是申请下一周，状态到下一周信息
     *
     * @param msgFlag  week msg flag
     * @param openId   open id
     * @param callback call back
     */
    public void changeWeekMsg(String msgFlag, String openId, RequestCallback<Response> callback) {
        // Has the same argument shape as subscribeMsg but builds the change-week URL.
        String url = ApiUrls.getChangeWeekMsgUrl(msgFlag, openId);
        loadResponse(url, Response.class, CacheMode.NET, callback);
    }

}
