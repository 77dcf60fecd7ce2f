/*
 * Resolves the ten views of the video course screen into PlayerVodActivity's fields and releases
 * them on unbind. These are the course title and description, a MagicIndicator with its ViewPager,
 * the Aliyun player view and several list and header views. Every lookup is required and typed, so
 * a layout without one of these ids, or with a different view class, fails at bind time.
 */
package com.meldenix.study.play;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aliyun.player.alivcplayerexpand.widget.AliyunVodPlayerView;
import com.meldenix.study.R;
import com.meldenix.ui.CustomImageView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class PlayerVodActivity_ViewBinding implements Unbinder {
    private PlayerVodActivity target;

    @UiThread
    public PlayerVodActivity_ViewBinding(PlayerVodActivity target, View source) {
        this.target = target;

        target.tvCourseTitle = Utils.findRequiredViewAsType(source, R.id.tv_course_title, "field 'tvCourseTitle'", TextView.class);
        target.tvCourseDescription = Utils.findRequiredViewAsType(source, R.id.tv_course_description, "field 'tvCourseDescription'", TextView.class);
        target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        target.imQuestionPost = Utils.findRequiredViewAsType(source, R.id.im_question_post, "field 'imQuestionPost'", ImageView.class);
        // The field mAliyunVodPlayerView is filled from the id detail_player, so the names differ
        // and renaming either side means changing this line.
        target.mAliyunVodPlayerView = Utils.findRequiredViewAsType(source, R.id.detail_player, "field 'mAliyunVodPlayerView'", AliyunVodPlayerView.class);
        // im_details must be a CustomImageView, not a plain ImageView, for this typed lookup to
        // succeed.
        target.imDetails = Utils.findRequiredViewAsType(source, R.id.im_details, "field 'imDetails'", CustomImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
        // rl_course_list must be a LinearLayout in the layout, because the field is typed that
        // way.
        target.rlCourseList = Utils.findRequiredViewAsType(source, R.id.rl_course_list, "field 'rlCourseList'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PlayerVodActivity target = this.target;
        if (target == null) {
            // Unbinding a second time throws rather than clearing fields that are already null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before the fields means any later unbind call is rejected.
        this.target = null;

        // All ten fields are reset so the activity no longer holds its views after unbinding.
        target.tvCourseTitle = null;
        target.tvCourseDescription = null;
        target.magicIndicator = null;
        target.viewPager = null;
        target.imQuestionPost = null;
        target.mAliyunVodPlayerView = null;
        target.imDetails = null;
        target.tvTitle = null;
        target.tvNum = null;
        target.rlCourseList = null;
    }
}
