/*
 * Implements ButterKnife's Unbinder for StudyCourseDetailsActivity. The constructor looks up each
 * bound view by id under a root view and assigns it to the activity's field, and unbind sets those
 * same fields back to null.
 */
package com.meldenix.study.study;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldenix.study.R;
import com.meldenix.ui.CustomImageView;

public class StudyCourseDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity between binding and unbinding; it is null once unbind has run.
   */
  private StudyCourseDetailsActivity target;

  /**
   * findRequiredViewAsType throws if an id is missing under source or has the wrong class. The
   * quoted field name appears in that error message.
   */
  public StudyCourseDetailsActivity_ViewBinding(StudyCourseDetailsActivity target, View source) {
    this.target = target;

    target.ivItemCourseListPic = Utils.findRequiredViewAsType(source, R.id.iv_item_course_list_pic, "field 'ivItemCourseListPic'", CustomImageView.class);
    target.ivItemCourseListLive = Utils.findRequiredViewAsType(source, R.id.iv_item_course_list_live, "field 'ivItemCourseListLive'", TextView.class);
    target.tvMyCourseTitle = Utils.findRequiredViewAsType(source, R.id.tv_my_course_title, "field 'tvMyCourseTitle'", TextView.class);
    target.tvMyCourseOutline = Utils.findRequiredViewAsType(source, R.id.tv_my_course_outline, "field 'tvMyCourseOutline'", TextView.class);
    target.progressbarMyCourse = Utils.findRequiredViewAsType(source, R.id.progressbar_my_course, "field 'progressbarMyCourse'", ProgressBar.class);
    target.ivActionbarBack = Utils.findRequiredViewAsType(source, R.id.iv_actionbar_back, "field 'ivActionbarBack'", ImageView.class);
    target.tvActionbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_actionbar_title, "field 'tvActionbarTitle'", TextView.class);
    target.ivActionbarRight = Utils.findRequiredViewAsType(source, R.id.iv_actionbar_right, "field 'ivActionbarRight'", ImageView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.tvJoinNum = Utils.findRequiredViewAsType(source, R.id.tv_join_num, "field 'tvJoinNum'", TextView.class);
    target.rlJoinNum = Utils.findRequiredViewAsType(source, R.id.rl_join_num, "field 'rlJoinNum'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    StudyCourseDetailsActivity target = this.target;
    // unbind can run only once, because the first call nulls target and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference to the activity is dropped before its fields are cleared, so the binding no
    // longer holds the activity afterwards.
    this.target = null;

    target.ivItemCourseListPic = null;
    target.ivItemCourseListLive = null;
    target.tvMyCourseTitle = null;
    target.tvMyCourseOutline = null;
    target.progressbarMyCourse = null;
    target.ivActionbarBack = null;
    target.tvActionbarTitle = null;
    target.ivActionbarRight = null;
    target.recyclerview = null;
    target.tvJoinNum = null;
    target.rlJoinNum = null;
  }
}
