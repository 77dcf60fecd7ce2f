/*
 * Wires the course-details screen: the constructor looks up each view of CourseDetailsActivity in
 * the given root view by resource id and stores it in the matching activity field, and unbind
 * later clears the same fields. The two methods must stay in step, so a field added to one needs a
 * line in the other. The constructor needs the layout holding these ids to be inside source, and
 * unbind may run only once per binding.
 */
package com.meldenix.study.course;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aliyun.player.alivcplayerexpand.widget.AliyunVodPlayerView;
import com.meldenix.study.R;
import com.meldenix.study.widget.ScaleAnimationView;
import com.meldenix.ui.CustomImageView;
import com.tmall.ultraviewpager.UltraViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * 课程详情
 */
public class CourseDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets this to null, which is how a second unbind call
   * is detected.
   */
  private CourseDetailsActivity target;

  /**
   * Each lookup uses ButterKnife's findRequiredViewAsType, which throws IllegalStateException when
   * the id is absent from source or the view is not of the given class; the quoted field text only
   * feeds that error message. A layout missing any one id stops construction at that line, leaving
   * earlier fields set and later ones untouched.
   */
  public CourseDetailsActivity_ViewBinding(CourseDetailsActivity target, View source) {
    this.target = target;

    // Title bar: the left and share icon containers.
    target.flCourseDetailTitleIconContainerLeft = Utils.findRequiredViewAsType(source, R.id.fl_course_detail_title_icon_container_left, "field 'flCourseDetailTitleIconContainerLeft'", FrameLayout.class);
    target.flCourseDetailTitleIconContainerShare = Utils.findRequiredViewAsType(source, R.id.fl_course_detail_title_icon_container_share, "field 'flCourseDetailTitleIconContainerShare'", FrameLayout.class);
    // Player and media pager; the pager must be an UltraViewPager, not a plain ViewPager, or the
    // type check fails.
    target.mAliyunVodPlayerView = Utils.findRequiredViewAsType(source, R.id.detail_player, "field 'mAliyunVodPlayerView'", AliyunVodPlayerView.class);
    target.courserDetailsUltraViewpager = Utils.findRequiredViewAsType(source, R.id.courser_details_viewpager, "field 'courserDetailsUltraViewpager'", UltraViewPager.class);
    // Course header text, price labels and the new-user badge, which must be a ScaleAnimationView.
    target.tvCourseTitle = Utils.findRequiredViewAsType(source, R.id.tv_course_title, "field 'tvCourseTitle'", TextView.class);
    target.imLive = Utils.findRequiredViewAsType(source, R.id.im_live, "field 'imLive'", ImageView.class);
    target.tvCourseDescription = Utils.findRequiredViewAsType(source, R.id.tv_course_description, "field 'tvCourseDescription'", TextView.class);
    target.tvCoursePrice = Utils.findRequiredViewAsType(source, R.id.tv_course_price, "field 'tvCoursePrice'", TextView.class);
    target.tvCoursePriceOrigin = Utils.findRequiredViewAsType(source, R.id.tv_course_price_origin, "field 'tvCoursePriceOrigin'", TextView.class);
    target.ivNewUserSubtract = Utils.findRequiredViewAsType(source, R.id.iv_new_user_subtract, "field 'ivNewUserSubtract'", ScaleAnimationView.class);
    // Gift and VIP area, including two gift rows and their text.
    target.llGifts = Utils.findRequiredViewAsType(source, R.id.ll_gifts, "field 'llGifts'", LinearLayout.class);
    target.tvVipDescribe = Utils.findRequiredViewAsType(source, R.id.tv_vip_describe, "field 'tvVipDescribe'", TextView.class);
    target.tvOpenVip = Utils.findRequiredViewAsType(source, R.id.tv_open_vip, "field 'tvOpenVip'", TextView.class);
    target.rlVip = Utils.findRequiredViewAsType(source, R.id.rl_vip, "field 'rlVip'", RelativeLayout.class);
    target.tvGroupHead = Utils.findRequiredViewAsType(source, R.id.tv_group_head, "field 'tvGroupHead'", TextView.class);
    target.llLiwuOne = Utils.findRequiredViewAsType(source, R.id.ll_liwu_one, "field 'llLiwuOne'", LinearLayout.class);
    target.llLiwuTwo = Utils.findRequiredViewAsType(source, R.id.ll_liwu_two, "field 'llLiwuTwo'", LinearLayout.class);
    target.llLiwu = Utils.findRequiredViewAsType(source, R.id.ll_liwu, "field 'llLiwu'", LinearLayout.class);
    target.tvLiwu = Utils.findRequiredViewAsType(source, R.id.tv_liwu, "field 'tvLiwu'", TextView.class);
    target.tvLiwuTwo = Utils.findRequiredViewAsType(source, R.id.tv_liwu_two, "field 'tvLiwuTwo'", TextView.class);
    // Course counts and a mini-program entry row.
    target.tvCourseOutlineCount = Utils.findRequiredViewAsType(source, R.id.tv_course_outline_count, "field 'tvCourseOutlineCount'", TextView.class);
    target.tvCourseAgeCount = Utils.findRequiredViewAsType(source, R.id.tv_course_age_count, "field 'tvCourseAgeCount'", TextView.class);
    target.tvJoinCount = Utils.findRequiredViewAsType(source, R.id.tv_join_count, "field 'tvJoinCount'", TextView.class);
    target.rlOpenWxprogram = Utils.findRequiredViewAsType(source, R.id.rl_open_wxprogram, "field 'rlOpenWxprogram'", RelativeLayout.class);
    // Tab indicator and its ViewPager, separate from the media pager above.
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    // Bottom purchase bars: a combined bar plus separate alone and group variants, each with its
    // own price view.
    target.llBuyBottom = Utils.findRequiredViewAsType(source, R.id.ll_buy_bottom, "field 'llBuyBottom'", LinearLayout.class);
    target.tvBuyBottomPrice = Utils.findRequiredViewAsType(source, R.id.tv_buy_bottom_price, "field 'tvBuyBottomPrice'", TextView.class);
    target.llBuyBottomButtonGroup = Utils.findRequiredViewAsType(source, R.id.ll_buy_bottom_button_group, "field 'llBuyBottomButtonGroup'", LinearLayout.class);
    target.llBuyAloneBottom = Utils.findRequiredViewAsType(source, R.id.ll_buy_alone_bottom, "field 'llBuyAloneBottom'", LinearLayout.class);
    target.tvBuyAloneBottomPrice = Utils.findRequiredViewAsType(source, R.id.tv_buy_alone_bottom_price, "field 'tvBuyAloneBottomPrice'", TextView.class);
    target.llBuyGroupBottom = Utils.findRequiredViewAsType(source, R.id.ll_buy_group_bottom, "field 'llBuyGroupBottom'", LinearLayout.class);
    target.tvBuyGroupBottomPrice = Utils.findRequiredViewAsType(source, R.id.tv_buy_group_bottom_price, "field 'tvBuyGroupBottomPrice'", TextView.class);
    target.tvBuyGroupBottomCount = Utils.findRequiredViewAsType(source, R.id.tv_buy_group_bottom_count, "field 'tvBuyGroupBottomCount'", TextView.class);
    target.tvService = Utils.findRequiredViewAsType(source, R.id.tv_service, "field 'tvService'", TextView.class);
    // Gift images use CustomImageView, unlike the plain ImageView used for imLive.
    target.ivLiwu = Utils.findRequiredViewAsType(source, R.id.iv_liwu, "field 'ivLiwu'", CustomImageView.class);
    target.ivLiwuTwo = Utils.findRequiredViewAsType(source, R.id.iv_liwu_two, "field 'ivLiwuTwo'", CustomImageView.class);
  }

  /**
   * Releases the activity's view references; afterwards any activity code reading these fields
   * sees null.
   */
  @Override
  public void unbind() {
    CourseDetailsActivity target = this.target;
    // A second call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding stops referencing the activity and any later call
    // trips the guard above.
    this.target = null;

    // Nulls every field set in the constructor, in the same order; a field bound there but missed
    // here stays referenced.
    target.flCourseDetailTitleIconContainerLeft = null;
    target.flCourseDetailTitleIconContainerShare = null;
    target.mAliyunVodPlayerView = null;
    target.courserDetailsUltraViewpager = null;
    target.tvCourseTitle = null;
    target.imLive = null;
    target.tvCourseDescription = null;
    target.tvCoursePrice = null;
    target.tvCoursePriceOrigin = null;
    target.ivNewUserSubtract = null;
    target.llGifts = null;
    target.tvVipDescribe = null;
    target.tvOpenVip = null;
    target.rlVip = null;
    target.tvGroupHead = null;
    target.llLiwuOne = null;
    target.llLiwuTwo = null;
    target.llLiwu = null;
    target.tvLiwu = null;
    target.tvLiwuTwo = null;
    target.tvCourseOutlineCount = null;
    target.tvCourseAgeCount = null;
    target.tvJoinCount = null;
    target.rlOpenWxprogram = null;
    target.magicIndicator = null;
    target.viewPager = null;
    target.llBuyBottom = null;
    target.tvBuyBottomPrice = null;
    target.llBuyBottomButtonGroup = null;
    target.llBuyAloneBottom = null;
    target.tvBuyAloneBottomPrice = null;
    target.llBuyGroupBottom = null;
    target.tvBuyGroupBottomPrice = null;
    target.tvBuyGroupBottomCount = null;
    target.tvService = null;
    target.ivLiwu = null;
    target.ivLiwuTwo = null;
  }
}
