/*
 * Binds the five views of LiveRoomComponent by id into its package-visible fields, and sets them
 * back to null on unbind. The constructor must run after the layout has been inflated into source.
 * Each lookup uses ButterKnife's findRequiredViewAsType, which throws when an id is missing or the
 * view has the wrong type, and the quoted string names the field in that error.
 */
package com.meldenix.study.play.live.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldenix.study.R;

public class LiveRoomComponent_ViewBinding implements Unbinder {
    private LiveRoomComponent target;

    public LiveRoomComponent_ViewBinding(LiveRoomComponent target, View source) {
        this.target = target;

        target.rlPcPortraitLayout = Utils.findRequiredViewAsType(source, R.id.rl_pc_portrait_layout, "field 'rlPcPortraitLayout'", RelativeLayout.class);
        target.ivPortraitLiveClose = Utils.findRequiredViewAsType(source, R.id.iv_portrait_live_close, "field 'ivPortraitLiveClose'", ImageView.class);
        target.tvPortraitLiveTitle = Utils.findRequiredViewAsType(source, R.id.tv_portrait_live_title, "field 'tvPortraitLiveTitle'", TextView.class);
        target.tvSetting = Utils.findRequiredViewAsType(source, R.id.tv_setting, "field 'tvSetting'", TextView.class);
        target.tvLine = Utils.findRequiredViewAsType(source, R.id.tv_line, "field 'tvLine'", TextView.class);
    }

    @Override
    public void unbind() {
        LiveRoomComponent target = this.target;
        // Calling unbind with no target fails at once rather than doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rlPcPortraitLayout = null;
        target.ivPortraitLiveClose = null;
        target.tvPortraitLiveTitle = null;
        target.tvSetting = null;
        target.tvLine = null;
    }
}
