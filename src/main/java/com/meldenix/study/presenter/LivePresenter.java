/*
 * Passes a lesson's course and item ids to CourseApi, which returns the live parameters through
 * the caller's callback; the presenter keeps no state of its own.
 */
package com.meldenix.study.presenter;

import android.content.Context;

import com.meldenix.model.course.LiveParams;
import com.meldenix.study.api.CourseApi;
import com.meldenix.util.callback.RequestCallback;

/**
 * The live room's parameters, over CourseApi.
 */
public class LivePresenter {

    private final CourseApi courseApi;

    public LivePresenter(Context context) {
        courseApi = new CourseApi(context);
    }

    public void getLiveParams(String courseId, String itemId, RequestCallback<LiveParams> callback) {
        courseApi.getLiveParams(courseId, itemId, callback);
    }
}
