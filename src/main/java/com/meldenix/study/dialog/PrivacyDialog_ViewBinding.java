/*
 * Binds a PrivacyDialog's content text and its exit and agree buttons from views under the source
 * view by id, and sets those fields to null on unbind. Construction throws if any of the three
 * views is missing or is not a TextView.
 */
package com.meldenix.study.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldenix.study.R;

public class PrivacyDialog_ViewBinding implements Unbinder {
  private PrivacyDialog target;

  public PrivacyDialog_ViewBinding(PrivacyDialog target, View source) {
    this.target = target;

    target.tvContent = Utils.<TextView>findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvExit = Utils.<TextView>findRequiredViewAsType(source, R.id.tv_exit, "field 'tvExit'", TextView.class);
    target.tvAgree = Utils.<TextView>findRequiredViewAsType(source, R.id.tv_agree, "field 'tvAgree'", TextView.class);
  }

  @Override
  public void unbind() {
    PrivacyDialog target = this.target;
    // A second unbind throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContent = null;
    target.tvExit = null;
    target.tvAgree = null;
  }
}
