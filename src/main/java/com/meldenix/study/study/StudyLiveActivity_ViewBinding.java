/*
 * Fills the live sessions screen's back button, title, refresh layout and list fields from the
 * root view, and clears all four on unbind. Each lookup checks the view's type, so the layout must
 * contain every one of these ids with a matching view class.
 */
package com.meldenix.study.study;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldenix.study.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class StudyLiveActivity_ViewBinding implements Unbinder {
    private StudyLiveActivity target;

    public StudyLiveActivity_ViewBinding(StudyLiveActivity target, View source) {
        this.target = target;

        target.ivActionbarBack = Utils.findRequiredViewAsType(source, R.id.iv_actionbar_back, "field 'ivActionbarBack'", ImageView.class);
        target.tvActionbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_actionbar_title, "field 'tvActionbarTitle'", TextView.class);
        // The refresh layout must be the SmartRefreshLayout type, since the activity calls its
        // load-more methods directly.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.meCourseRecyclerview = Utils.findRequiredViewAsType(source, R.id.me_course_recyclerview, "field 'meCourseRecyclerview'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        StudyLiveActivity target = this.target;
        // Unbinding twice throws, because the target is already null after the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is dropped first, so later calls fail fast instead of touching a released
        // activity.
        this.target = null;

        target.ivActionbarBack = null;
        target.tvActionbarTitle = null;
        target.refreshLayout = null;
        target.meCourseRecyclerview = null;
    }
}
