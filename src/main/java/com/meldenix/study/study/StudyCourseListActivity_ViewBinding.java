/*
 * Binds the three StudyCourseListActivity views that carry @BindView and releases them on unbind.
 */
package com.meldenix.study.study;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldenix.study.R;

public class StudyCourseListActivity_ViewBinding implements Unbinder {
  private StudyCourseListActivity target;

  public StudyCourseListActivity_ViewBinding(StudyCourseListActivity target, View source) {
    this.target = target;

    // Each view must exist in the layout with the given type, or ButterKnife throws while the
    // binding is built.
    target.ivActionbarBack = Utils.findRequiredViewAsType(source, R.id.iv_actionbar_back, "field 'ivActionbarBack'", ImageView.class);
    target.tvActionbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_actionbar_title, "field 'tvActionbarTitle'", TextView.class);
    target.meCourseRecyclerview = Utils.findRequiredViewAsType(source, R.id.me_course_recyclerview, "field 'meCourseRecyclerview'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    StudyCourseListActivity target = this.target;
    // A second unbind() throws because target was already nulled on the first call, just before
    // the three fields were cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivActionbarBack = null;
    target.tvActionbarTitle = null;
    target.meCourseRecyclerview = null;
  }
}
