/*
 * Assigns ClassPhotoFragment's three view fields by id from a root view and clears them on unbind.
 * findRequiredViewAsType throws if a view is missing or has the wrong type. Unbind may run only
 * once, and a second call throws.
 */
package com.meldenix.study.travel;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.meldenix.study.R;
import com.meldenix.study.util.LoadingView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class ClassPhotoFragment_ViewBinding implements Unbinder {
  private ClassPhotoFragment target;

  public ClassPhotoFragment_ViewBinding(ClassPhotoFragment target, View source) {
    this.target = target;

    target.travelRecyclerview = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.travel_recyclerview, "field 'travelRecyclerview'", RecyclerView.class);
    target.refreshLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.viewLoad = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.view_load, "field 'viewLoad'", LoadingView.class);
  }

  @Override
  public void unbind() {
    ClassPhotoFragment target = this.target;
    // target is set to null just below, so this check is what rejects a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.travelRecyclerview = null;
    target.refreshLayout = null;
    target.viewLoad = null;
  }
}
