/*
 * Binds AddFriendDialog's views for ButterKnife: the constructor looks up the four text views in
 * the inflated layout and assigns them to the dialog's fields, and unbind clears those fields
 * again.
 */
package com.meldenix.study.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldenix.study.R;

public class AddFriendDialog_ViewBinding implements Unbinder {
  private AddFriendDialog target;

  @UiThread
  public AddFriendDialog_ViewBinding(AddFriendDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the layout or the view found is not a TextView.
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    target.tvCopy = Utils.findRequiredViewAsType(source, R.id.tv_copy, "field 'tvCopy'", TextView.class);
    target.tvCommit = Utils.findRequiredViewAsType(source, R.id.tv_commit, "field 'tvCommit'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddFriendDialog target = this.target;
    // unbind works only once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNumber = null;
    target.tvCopy = null;
    target.tvCommit = null;
    target.tvDesc = null;
  }
}
