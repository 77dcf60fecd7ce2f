/*
 * Binds a ShortCommentDialog's webView and space fields from views under the source view, and sets
 * both to null on unbind; a missing view makes construction throw.
 */
package com.meldenix.study.dialog;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldenix.study.R;

public class ShortCommentDialog_ViewBinding implements Unbinder {
  private ShortCommentDialog target;

  public ShortCommentDialog_ViewBinding(ShortCommentDialog target, View source) {
    this.target = target;

    target.webView = Utils.<WebView>findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
    // space is taken as a plain View, so only its presence is checked, not its type.
    target.space = Utils.findRequiredView(source, R.id.space, "field 'space'");
  }

  @Override
  public void unbind() {
    ShortCommentDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.space = null;
  }
}
