/*
 * Fills ShowTipsView's three annotated TextView fields from a root view and clears them again;
 * ButterKnife.bind(this) in ShowTipsView finds it by its class name.
 */
package com.meldenix.study.play.live.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldenix.study.R;

public class ShowTipsView_ViewBinding implements Unbinder {
  private ShowTipsView target;

  public ShowTipsView_ViewBinding(ShowTipsView target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent or the view is not a
    // TextView.
    target.exitTip = Utils.findRequiredViewAsType(source, R.id.exit_tip, "field 'exitTip'", TextView.class);
    target.cancelExit = Utils.findRequiredViewAsType(source, R.id.cancel_exit, "field 'cancelExit'", TextView.class);
    target.confirmExit = Utils.findRequiredViewAsType(source, R.id.confirm_exit, "field 'confirmExit'", TextView.class);
  }

  @Override
  public void unbind() {
    ShowTipsView target = this.target;
    // unbind works once; a second call throws because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.exitTip = null;
    target.cancelExit = null;
    target.confirmExit = null;
  }
}
