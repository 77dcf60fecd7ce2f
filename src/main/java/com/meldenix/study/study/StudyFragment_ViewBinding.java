/*
 * Connects StudyFragment's view fields to views in an inflated layout and disconnects them again.
 * The constructor looks up each id under the source view, checks its type and assigns it, so a
 * missing or wrongly typed view fails during construction. unbind nulls the same twenty-one fields
 * and may run only once per instance.
 */
package com.meldenix.study.study;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldenix.study.R;
import com.meldenix.ui.CustomImageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tmall.ultraviewpager.UltraViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class StudyFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks the bindings as already cleared.
   */
  private StudyFragment target;

  public StudyFragment_ViewBinding(StudyFragment target, View source) {
    this.target = target;

    // Throws when the id is not found under source or the view is not of the given class; the
    // quoted field name goes into the error message.
    target.llStudyNoLogin = Utils.findRequiredViewAsType(source, R.id.ll_study_no_login, "field 'llStudyNoLogin'", RelativeLayout.class);
    target.tvStudyGuideLogin = Utils.findRequiredViewAsType(source, R.id.tv_study_guide_login, "field 'tvStudyGuideLogin'", TextView.class);
    target.rlStudyLogin = Utils.findRequiredViewAsType(source, R.id.rl_study_login, "field 'rlStudyLogin'", RelativeLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.rlStudyDefault = Utils.findRequiredViewAsType(source, R.id.rl_study_default, "field 'rlStudyDefault'", LinearLayout.class);
    target.recommendAdViewpager = Utils.findRequiredViewAsType(source, R.id.recommend_ad_viewpager, "field 'recommendAdViewpager'", UltraViewPager.class);
    // No cast is needed here because the field is declared as a plain View.
    target.recommendAdViewpagerLine = Utils.findRequiredView(source, R.id.recommend_ad_viewpager_line, "field 'recommendAdViewpagerLine'");
    target.itemThreeImage = Utils.findRequiredViewAsType(source, R.id.item_three_image, "field 'itemThreeImage'", CustomImageView.class);
    target.itemThreeImageTwo = Utils.findRequiredViewAsType(source, R.id.item_three_image_two, "field 'itemThreeImageTwo'", CustomImageView.class);
    // Only three course tiles are bound here; StudyFragment looks up tiles four to six itself,
    // since they may be absent.
    target.itemThreeImageThree = Utils.findRequiredViewAsType(source, R.id.item_three_image_three, "field 'itemThreeImageThree'", CustomImageView.class);
    target.coordinator = Utils.findRequiredViewAsType(source, R.id.coordinator, "field 'coordinator'", CoordinatorLayout.class);
    target.adViewpager = Utils.findRequiredViewAsType(source, R.id.ad_viewpager, "field 'adViewpager'", UltraViewPager.class);
    target.adViewpagerLine = Utils.findRequiredView(source, R.id.ad_viewpager_line, "field 'adViewpagerLine'");
    target.llLive = Utils.findRequiredViewAsType(source, R.id.ll_live, "field 'llLive'", LinearLayout.class);
    target.tvLiveMore = Utils.findRequiredViewAsType(source, R.id.tv_live_more, "field 'tvLiveMore'", TextView.class);
    target.ivLiveMore = Utils.findRequiredViewAsType(source, R.id.iv_live_more, "field 'ivLiveMore'", ImageView.class);
    target.tvLiveName = Utils.findRequiredViewAsType(source, R.id.tv_live_name, "field 'tvLiveName'", TextView.class);
    target.rlLiveTitle = Utils.findRequiredViewAsType(source, R.id.rl_live_title, "field 'rlLiveTitle'", RelativeLayout.class);
    target.llLiveContent = Utils.findRequiredViewAsType(source, R.id.ll_live_content, "field 'llLiveContent'", LinearLayout.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    StudyFragment target = this.target;
    // The target is copied before being cleared, so a second unbind call throws instead of
    // clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the fragment's references to the old views; any use afterwards sees
    // null until a new binding is made.
    target.llStudyNoLogin = null;
    target.tvStudyGuideLogin = null;
    target.rlStudyLogin = null;
    target.refreshLayout = null;
    target.rlStudyDefault = null;
    target.recommendAdViewpager = null;
    target.recommendAdViewpagerLine = null;
    target.itemThreeImage = null;
    target.itemThreeImageTwo = null;
    target.itemThreeImageThree = null;
    target.coordinator = null;
    target.adViewpager = null;
    target.adViewpagerLine = null;
    target.llLive = null;
    target.tvLiveMore = null;
    target.ivLiveMore = null;
    target.tvLiveName = null;
    target.rlLiveTitle = null;
    target.llLiveContent = null;
    target.magicIndicator = null;
    target.viewPager = null;
  }
}
