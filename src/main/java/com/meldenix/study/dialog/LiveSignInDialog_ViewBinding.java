/*
 * Looks up the one top-area view under the source view into a LiveSignInDialog's rlTop field, and
 * clears that field on unbind; a missing or mistyped view makes construction throw.
 */
package com.meldenix.study.dialog;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldenix.study.R;

public class LiveSignInDialog_ViewBinding implements Unbinder {
  private LiveSignInDialog target;

  public LiveSignInDialog_ViewBinding(LiveSignInDialog target, View source) {
    this.target = target;

    target.rlTop = Utils.<RelativeLayout>findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    LiveSignInDialog target = this.target;
    // Unbind works once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlTop = null;
  }
}
