/*
 * Binds HomeDialog's views for ButterKnife, assigning the image and close views and clearing them
 * on unbind; the two containers are not bound here.
 */
package com.meldenix.study.dialog;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldenix.study.R;

public class HomeDialog_ViewBinding implements Unbinder {
  private HomeDialog target;

  @UiThread
  public HomeDialog_ViewBinding(HomeDialog target, View source) {
    this.target = target;

    // Both lookups are required, so the layout must contain these ids as ImageViews.
    target.ivDialogShareCourse = Utils.findRequiredViewAsType(source, R.id.iv_dialog_share_course, "field 'ivDialogShareCourse'", ImageView.class);
    target.ivShareClose = Utils.findRequiredViewAsType(source, R.id.iv_share_close, "field 'ivShareClose'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeDialog target = this.target;
    // A repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDialogShareCourse = null;
    target.ivShareClose = null;
  }
}
