/*
 * Binds CoursePriceDialog's views for ButterKnife: the constructor assigns the container, list,
 * price, remaining-places and pay views from the inflated layout, and unbind releases them.
 */
package com.meldenix.study.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldenix.study.R;

public class CoursePriceDialog_ViewBinding implements Unbinder {
  private CoursePriceDialog target;

  @UiThread
  public CoursePriceDialog_ViewBinding(CoursePriceDialog target, View source) {
    this.target = target;

    // Each required lookup throws if its id is missing or the view has another type, so the layout
    // must contain all five views.
    target.llCoursePrice = Utils.findRequiredViewAsType(source, R.id.ll_course_price, "field 'llCoursePrice'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvSurplus = Utils.findRequiredViewAsType(source, R.id.tv_surplus, "field 'tvSurplus'", TextView.class);
    target.tvPay = Utils.findRequiredViewAsType(source, R.id.tv_pay, "field 'tvPay'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CoursePriceDialog target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the dialog's references to the views, so the dialog must not use
    // them afterwards.
    target.llCoursePrice = null;
    target.recyclerView = null;
    target.tvPrice = null;
    target.tvSurplus = null;
    target.tvPay = null;
  }
}
