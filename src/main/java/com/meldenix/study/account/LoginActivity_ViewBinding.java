/*
 * Connects the views of the login screen to fields of a LoginActivity and later releases them, in
 * the Unbinder form ButterKnife expects. The constructor looks up each view by id under the source
 * view and assigns it. unbind sets the same fields back to null so the views can be freed.
 */
package com.meldenix.study.account;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldenix.study.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // field name appears in that error message.
    target.ivActionbarBack = Utils.findRequiredViewAsType(source, R.id.iv_actionbar_back, "field 'ivActionbarBack'", ImageView.class);
    target.tvActionbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_actionbar_title, "field 'tvActionbarTitle'", TextView.class);
    target.etPhoneInputPhone = Utils.findRequiredViewAsType(source, R.id.et_phone_input_phone, "field 'etPhoneInputPhone'", EditText.class);
    target.tvPhoneCode = Utils.findRequiredViewAsType(source, R.id.tv_phone_verification_code, "field 'tvPhoneCode'", TextView.class);
    target.imWechat = Utils.findRequiredViewAsType(source, R.id.im_wechat, "field 'imWechat'", ImageView.class);
    target.tvActionbarRight=Utils.findRequiredViewAsType(source,R.id.tv_actionbar_right,"field 'tvActionbarRight'",TextView.class);
    target.tvUserAgree=Utils.findRequiredViewAsType(source,R.id.tv_user_agree,"field 'tvUserAgree'",TextView.class);
    target.tvUserPrivacy=Utils.findRequiredViewAsType(source,R.id.tv_user_privacy,"field 'tvUserPrivacy'",TextView.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind call throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivActionbarBack = null;
    target.tvActionbarTitle = null;
    target.etPhoneInputPhone = null;
    target.tvPhoneCode = null;
    target.imWechat = null;
    target.tvActionbarRight=null;
    target.tvUserAgree=null;
    target.tvUserPrivacy=null;
  }
}
