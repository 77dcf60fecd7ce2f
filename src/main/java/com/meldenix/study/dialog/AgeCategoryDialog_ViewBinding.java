/*
 * Binds AgeCategoryDialog's views for ButterKnife, filling its list and container fields from the
 * inflated layout and setting them back to null on unbind.
 */
package com.meldenix.study.dialog;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldenix.study.R;

public class AgeCategoryDialog_ViewBinding implements Unbinder {
  private AgeCategoryDialog target;

  @UiThread
  public AgeCategoryDialog_ViewBinding(AgeCategoryDialog target, View source) {
    this.target = target;

    // A missing id, or a view of another type, makes the lookup throw rather than leave the field
    // null.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.llAge = Utils.findRequiredViewAsType(source, R.id.ll_age, "field 'llAge'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AgeCategoryDialog target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.llAge = null;
  }
}
