/*
 * Implements ButterKnife's Unbinder for StudyEnterView. The constructor assigns its list and
 * refresh-layout fields from views under source, and unbind sets them back to null. unbind works
 * only once; a second call throws because target has already been cleared.
 */
package com.meldenix.study.study;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldenix.study.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class StudyEnterView_ViewBinding implements Unbinder {
  private StudyEnterView target;

  public StudyEnterView_ViewBinding(StudyEnterView target, View source) {
    this.target = target;

    target.travelRecyclerview = Utils.findRequiredViewAsType(source, R.id.travel_recyclerview, "field 'travelRecyclerview'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    StudyEnterView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.travelRecyclerview = null;
    target.refreshLayout = null;
  }
}
