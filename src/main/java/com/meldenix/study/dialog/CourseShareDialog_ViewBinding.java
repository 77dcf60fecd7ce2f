/*
 * Binds CourseShareDialog's views for ButterKnife: it fills the three option views and the
 * container from the inflated layout and clears them in unbind.
 */
package com.meldenix.study.dialog;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldenix.study.R;

public class CourseShareDialog_ViewBinding implements Unbinder {
  private CourseShareDialog target;

  @UiThread
  public CourseShareDialog_ViewBinding(CourseShareDialog target, View source) {
    this.target = target;

    target.tvShareWechat = Utils.findRequiredViewAsType(source, R.id.tv_share_wechat, "field 'tvShareWechat'", TextView.class);
    target.tvShareWechatCircle = Utils.findRequiredViewAsType(source, R.id.tv_share_wechat_circle, "field 'tvShareWechatCircle'", TextView.class);
    target.tvShareCancel = Utils.findRequiredViewAsType(source, R.id.tv_share_cancel, "field 'tvShareCancel'", TextView.class);
    // The container is looked up as a RelativeLayout despite its ll prefix, so the view with this
    // id in the layout must be a RelativeLayout.
    target.llCourseShare = Utils.findRequiredViewAsType(source, R.id.ll_course_share, "field 'llCourseShare'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseShareDialog target = this.target;
    // unbind may run only once; the second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the dialog's view fields are null.
    target.tvShareWechat = null;
    target.tvShareWechatCircle = null;
    target.tvShareCancel = null;
    target.llCourseShare = null;
  }
}
