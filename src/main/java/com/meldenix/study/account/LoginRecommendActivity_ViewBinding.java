package com.meldenix.study.account;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.a_2;

import com.meldenix.study.R;
import com.meldenix.ui.CustomImageView;

/**
 * Assigns the fourteen view fields of LoginRecommendActivity from source in the constructor. Every
 * field assigned there must also be nulled in unbind, or the activity keeps that view after
 * unbinding.
 */
public class LoginRecommendActivity_ViewBinding implements Unbinder {
  private LoginRecommendActivity target;

  public LoginRecommendActivity_ViewBinding(LoginRecommendActivity target, View source) {
    this.target = target;

    target.ivActionbarBack = a_2.a(source, R.id.iv_actionbar_back, "field 'ivActionbarBack'", ImageView.class);
    target.tvActionbarTitle = a_2.a(source, R.id.tv_actionbar_title, "field 'tvActionbarTitle'", TextView.class);
      target.tvActionbarRight=a_2.a(source,R.id.tv_actionbar_right,"field 'tvActionbarRight'",TextView.class);
    target.itemThreeImage=a_2.a(source,R.id.item_three_image,"field 'itemThreeImage'",CustomImageView.class);
    target.itemThreeImageTwo=a_2.a(source,R.id.item_three_image_two,"field 'itemThreeImageTwo'",CustomImageView.class);
    target.itemThreeImageThree=a_2.a(source,R.id.item_three_image_three,"field 'itemThreeImageThree'",CustomImageView.class);
    target.tvRecommendCourse=a_2.a(source,R.id.tv_recommend_course,"field 'tvRecommendCourse'",TextView.class);
    target.ivChooseSexBoy=a_2.a(source,R.id.iv_choose_sex_boy,"field 'ivChooseSexBoy'",ImageView.class);
    target.ivChooseSexTips=a_2.a(source,R.id.iv_choose_sex_tips,"field 'ivChooseSexTips'",TextView.class);
      target.imThreeCheck=a_2.a(source, R.id.im_three_check, "field 'imThreeCheck'", CheckBox.class);
      target.imThreeCheckTwo=a_2.a(source, R.id.im_three_check_two, "field 'imThreeCheckTwo'", CheckBox.class);
      target.imThreeCheckThree=a_2.a(source, R.id.im_three_check_three, "field 'imThreeCheckThree'", CheckBox.class);
      target.rlRecommendTwo=a_2.a(source,R.id.rl_recommend_two,"field 'rlRecommendTwo'",RelativeLayout.class);
      target.rlRecommendThree=a_2.a(source,R.id.rl_recommend_three,"field 'rlRecommendThree'",RelativeLayout.class);

  }

  @Override
  public void unbind() {
    // The target is cleared before the fields, so a second unbind throws IllegalStateException
    // rather than running again. After it, the activity holds no references to these views.
    LoginRecommendActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivActionbarBack = null;
    target.tvActionbarTitle = null;
    target.tvActionbarRight=null;
      target.itemThreeImage=null;
      target.itemThreeImageTwo=null;
      target.itemThreeImageThree=null;
      target.tvRecommendCourse=null;
      target.ivChooseSexBoy=null;
      target.ivChooseSexTips=null;
      target.imThreeCheck=null;
      target.imThreeCheckTwo=null;
      target.imThreeCheckThree=null;
      target.rlRecommendTwo=null;
      target.rlRecommendThree=null;
  }
}
