/*
 * Forwards the study screens' requests to MeApi and LoginApi. Each method fills in the fixed
 * arguments and hands the caller's callback straight through, so results and errors arrive there
 * unchanged. The only logic is in the choice of head image when the profile is updated.
 */
package com.meldenix.study.presenter;

import android.content.Context;

import com.meldenix.model.Response;
import com.meldenix.model.me.MyUserInfoBean;
import com.meldenix.model.study.StudyPlanBean;
import com.meldenix.study.api.LoginApi;
import com.meldenix.study.api.MeApi;
import com.meldenix.study.prefs.UserInfoStore;
import com.meldenix.util.callback.RequestCallback;

/**
 * The study plan, the profile and the learning record, over MeApi and LoginApi.
 */
public class StudyPresenter {

    /**
     * The plan is asked for in one page this long.
     */
    private static final String PLAN_PAGE_COUNT = "100";

    private final MeApi meApi;
    private final LoginApi loginApi;

    public StudyPresenter(Context context) {
        meApi = new MeApi(context);
        loginApi = new LoginApi(context);
    }

    /**
     * The first page of the plan for the given query flag.
     */
    public void getStudyPlan(String queryFlag, RequestCallback<StudyPlanBean> callback) {
        // The page number is always "1"; nothing here asks for a later page.
        meApi.getStudyPlan(queryFlag, "1", PLAN_PAGE_COUNT, callback);
    }

    public void getUserInfo(RequestCallback<MyUserInfoBean> callback) {
        meApi.getMyUserInfo(callback);
    }

    /**
     * A null avatar keeps the stored head image. The age goes as "0", as when no profile is known.
     */
    public void updateUserInfo(String gender, String birthday, String nickName, String avatar,
                               RequestCallback<MyUserInfoBean> callback) {
        // Only null falls back to the stored image; an empty non-null avatar is sent as it is.
        String headImg = avatar == null ? UserInfoStore.getInstance().getHeadImage() : avatar;
        // The head image goes before the nick name in this call, which is not the order of this
        // method's own parameters.
        loginApi.updateUserInfo(gender, birthday, headImg, nickName, "0", callback);
    }

    /**
     * Records that the user attended this item of the course.
     */
    public void submitLiveRecord(String courseId, String itemId, RequestCallback<Response> callback) {
        meApi.markLearned(courseId, itemId, callback);
    }
}
