/*
 * Binds the recommendation screen's fourteen views to the matching fields of a
 * LoginRecommendActivity and clears them again on unbind. ButterKnife.bind(this) in the activity
 * finds this class by its name and passes the window's decor view as source. Every id below must
 * therefore exist in the activity's view tree, or binding throws.
 */
package com.meldenix.study.account;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldenix.study.R;
import com.meldenix.ui.CustomImageView;

public class LoginRecommendActivity_ViewBinding implements Unbinder {
  private LoginRecommendActivity target;

  public LoginRecommendActivity_ViewBinding(LoginRecommendActivity target, View source) {
    this.target = target;

    target.ivActionbarBack = Utils.findRequiredViewAsType(source, R.id.iv_actionbar_back, "field 'ivActionbarBack'", ImageView.class);
    target.tvActionbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_actionbar_title, "field 'tvActionbarTitle'", TextView.class);
      target.tvActionbarRight=Utils.findRequiredViewAsType(source,R.id.tv_actionbar_right,"field 'tvActionbarRight'",TextView.class);
    // Each picture tile is looked up as CustomImageView, the type the activity calls
    // loadRoundedUrl on; a view of another class at that id makes the lookup throw.
    target.itemThreeImage=Utils.findRequiredViewAsType(source,R.id.item_three_image,"field 'itemThreeImage'",CustomImageView.class);
    target.itemThreeImageTwo=Utils.findRequiredViewAsType(source,R.id.item_three_image_two,"field 'itemThreeImageTwo'",CustomImageView.class);
    target.itemThreeImageThree=Utils.findRequiredViewAsType(source,R.id.item_three_image_three,"field 'itemThreeImageThree'",CustomImageView.class);
    target.tvRecommendCourse=Utils.findRequiredViewAsType(source,R.id.tv_recommend_course,"field 'tvRecommendCourse'",TextView.class);
    target.ivChooseSexBoy=Utils.findRequiredViewAsType(source,R.id.iv_choose_sex_boy,"field 'ivChooseSexBoy'",ImageView.class);
    target.ivChooseSexTips=Utils.findRequiredViewAsType(source,R.id.iv_choose_sex_tips,"field 'ivChooseSexTips'",TextView.class);
      target.imThreeCheck=Utils.findRequiredViewAsType(source, R.id.im_three_check, "field 'imThreeCheck'", CheckBox.class);
      target.imThreeCheckTwo=Utils.findRequiredViewAsType(source, R.id.im_three_check_two, "field 'imThreeCheckTwo'", CheckBox.class);
      target.imThreeCheckThree=Utils.findRequiredViewAsType(source, R.id.im_three_check_three, "field 'imThreeCheckThree'", CheckBox.class);
      target.rlRecommendTwo=Utils.findRequiredViewAsType(source,R.id.rl_recommend_two,"field 'rlRecommendTwo'",RelativeLayout.class);
      target.rlRecommendThree=Utils.findRequiredViewAsType(source,R.id.rl_recommend_three,"field 'rlRecommendThree'",RelativeLayout.class);

  }

  @Override
  public void unbind() {
    // target is copied and the field cleared first, so a repeat call hits the null check and
    // throws instead of nulling the fields twice.
    LoginRecommendActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, so a binding added above needs a matching
    // line here.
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
