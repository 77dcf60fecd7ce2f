/*
 * Binds the LoginFirstGuideActivity view fields to views looked up by id in the given source view,
 * and clears them again on unbind. The constructor keeps the target and assigns each of the eleven
 * fields. unbind may run once; a second call throws.
 */
package com.meldenix.study.account;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldenix.study.R;
import com.meldenix.ui.CustomImageView;

public class LoginFirstGuideActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bindings are active; unbind clears it.
   */
  private LoginFirstGuideActivity target;

  /**
   * Each lookup uses Utils.findRequiredViewAsType, which requires the id to exist in source and
   * the view to have the given type. The quoted field name is used in the error it raises
   * otherwise.
   */
  public LoginFirstGuideActivity_ViewBinding(LoginFirstGuideActivity target, View source) {
    this.target = target;

    target.ivActionbarBack = Utils.findRequiredViewAsType(source, R.id.iv_actionbar_back, "field 'ivActionbarBack'", ImageView.class);
    target.tvActionbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_actionbar_title, "field 'tvActionbarTitle'", TextView.class);
    target.ivEditChildProfileAvatar = Utils.findRequiredViewAsType(source, R.id.iv_edit_child_profile_avatar, "field 'ivEditChildProfileAvatar'", CustomImageView.class);
    target.ivChooseSexBoy = Utils.findRequiredViewAsType(source, R.id.iv_choose_sex_boy, "field 'ivChooseSexBoy'", ImageView.class);
    target.ivChooseSexGirl = Utils.findRequiredViewAsType(source, R.id.iv_choose_sex_girl, "field 'ivChooseSexGirl'", ImageView.class);
    target.etEditChildProfileName = Utils.findRequiredViewAsType(source, R.id.et_edit_child_profile_name, "field 'etEditChildProfileName'", EditText.class);
    target.tvEditChildProfileBirth = Utils.findRequiredViewAsType(source, R.id.tv_edit_child_profile_birth, "field 'tvEditChildProfileBirth'", TextView.class);
    target.llEditChildProfileBirthContainer = Utils.findRequiredViewAsType(source, R.id.ll_edit_child_profile_birth_container, "field 'llEditChildProfileBirthContainer'", LinearLayout.class);
    target.tvCommit = Utils.findRequiredViewAsType(source, R.id.tv_commit, "field 'tvCommit'", TextView.class);
    target.tvChooseSexBoy = Utils.findRequiredViewAsType(source, R.id.tv_choose_sex_boy, "field 'tvChooseSexBoy'", TextView.class);
    target.tvChooseSexGirl = Utils.findRequiredViewAsType(source, R.id.tv_choose_sex_girl, "field 'tvChooseSexGirl'", TextView.class);
  }

  @Override
  public void unbind() {
    LoginFirstGuideActivity target = this.target;
    // target doubles as the bound flag: it is null after the first unbind, so a repeated call
    // throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is nulled, so the activity no longer references
    // these views after unbinding.
    target.ivActionbarBack = null;
    target.tvActionbarTitle = null;
    target.ivEditChildProfileAvatar = null;
    target.ivChooseSexBoy = null;
    target.ivChooseSexGirl = null;
    target.etEditChildProfileName = null;
    target.tvEditChildProfileBirth = null;
    target.llEditChildProfileBirthContainer = null;
    target.tvCommit = null;
    target.tvChooseSexBoy = null;
    target.tvChooseSexGirl = null;
  }
}
