/*
 * Binds BindPhoneActivity's five view fields by id and clears them again. The constructor looks
 * each view up in source and casts it to the field's type, failing with an exception that names
 * the field if the view is missing or of another type. unbind nulls the target and then every
 * field.
 */
package com.meldenix.study.account;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldenix.study.R;

public class BindPhoneActivity_ViewBinding implements Unbinder {
  private BindPhoneActivity target;

  public BindPhoneActivity_ViewBinding(BindPhoneActivity target, View source) {
    this.target = target;

    target.ivActionbarBack = Utils.findRequiredViewAsType(source, R.id.iv_actionbar_back, "field 'ivActionbarBack'", ImageView.class);
    target.tvActionbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_actionbar_title, "field 'tvActionbarTitle'", TextView.class);
    target.etPhoneInputPhone = Utils.findRequiredViewAsType(source, R.id.et_phone_input_phone, "field 'etPhoneInputPhone'", EditText.class);
    target.tvPhoneCode = Utils.findRequiredViewAsType(source, R.id.tv_phone_verification_code, "field 'tvPhoneCode'", TextView.class);
    target.tvPhoneInputImgTextDes = Utils.findRequiredViewAsType(source, R.id.tv_phone_input_img_text_des, "field 'tvPhoneInputImgTextDes'", TextView.class);
  }

  @Override
  public void unbind() {
    BindPhoneActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivActionbarBack = null;
    target.tvActionbarTitle = null;
    target.etPhoneInputPhone = null;
    target.tvPhoneCode = null;
    target.tvPhoneInputImgTextDes = null;
  }
}
