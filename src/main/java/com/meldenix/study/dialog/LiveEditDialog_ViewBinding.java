/*
 * Connects a LiveEditDialog's four view fields to the views with matching ids under a source view,
 * and clears them again on unbind. Each lookup throws if its view is absent or of another type, so
 * the layout must hold all four.
 */
package com.meldenix.study.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldenix.study.R;

public class LiveEditDialog_ViewBinding implements Unbinder {
  private LiveEditDialog target;

  public LiveEditDialog_ViewBinding(LiveEditDialog target, View source) {
    this.target = target;

    target.mInput = Utils.<EditText>findRequiredViewAsType(source, R.id.edit_chat_msg, "field 'mInput'", EditText.class);
    target.llChat = Utils.<LinearLayout>findRequiredViewAsType(source, R.id.ll_button_edit, "field 'llChat'", LinearLayout.class);
    target.sendButton = Utils.<TextView>findRequiredViewAsType(source, R.id.send_button, "field 'sendButton'", TextView.class);
    target.rlTop = Utils.<RelativeLayout>findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    LiveEditDialog target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInput = null;
    target.llChat = null;
    target.sendButton = null;
    target.rlTop = null;
  }
}
