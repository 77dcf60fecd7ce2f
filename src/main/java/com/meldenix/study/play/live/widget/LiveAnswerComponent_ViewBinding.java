/*
 * Connects LiveAnswerComponent's @BindView fields to the views in its inflated layout and clears
 * them again on unbind. ButterKnife.bind locates this class by the target's class name followed by
 * _ViewBinding, so the two names must stay in step.
 */
package com.meldenix.study.play.live.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldenix.study.R;

public class LiveAnswerComponent_ViewBinding implements Unbinder {
  private LiveAnswerComponent target;

  public LiveAnswerComponent_ViewBinding(LiveAnswerComponent target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if source has no view with the id or the view has another
    // type, so a layout that drops one of these ids fails at bind time. The fields are assigned
    // directly, so they must stay non-private in LiveAnswerComponent.
    target.llAnswerContent = Utils.findRequiredViewAsType(source, R.id.ll_answer_content, "field 'llAnswerContent'", LinearLayout.class);
    target.txA = Utils.findRequiredViewAsType(source, R.id.tx_a, "field 'txA'", TextView.class);
    target.txB = Utils.findRequiredViewAsType(source, R.id.tx_b, "field 'txB'", TextView.class);
    target.txC = Utils.findRequiredViewAsType(source, R.id.tx_c, "field 'txC'", TextView.class);
    target.txD = Utils.findRequiredViewAsType(source, R.id.tx_d, "field 'txD'", TextView.class);
    target.txCommit = Utils.findRequiredViewAsType(source, R.id.tx_commit, "field 'txCommit'", TextView.class);
    target.imAnswerAnimation = Utils.findRequiredViewAsType(source, R.id.im_answer_animation, "field 'imAnswerAnimation'", ImageView.class);
    target.llA = Utils.findRequiredViewAsType(source, R.id.ll_a, "field 'llA'", LinearLayout.class);
    target.llB = Utils.findRequiredViewAsType(source, R.id.ll_b, "field 'llB'", LinearLayout.class);
    target.llC = Utils.findRequiredViewAsType(source, R.id.ll_c, "field 'llC'", LinearLayout.class);
    target.llD = Utils.findRequiredViewAsType(source, R.id.ll_d, "field 'llD'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LiveAnswerComponent target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind, the target's view fields are null, so target code that touches them then will
    // get null.
    target.llAnswerContent = null;
    target.txA = null;
    target.txB = null;
    target.txC = null;
    target.txD = null;
    target.txCommit = null;
    target.imAnswerAnimation = null;
    target.llA = null;
    target.llB = null;
    target.llC = null;
    target.llD = null;
  }
}
