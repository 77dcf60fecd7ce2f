/*
 * Wires the views of the PlayerLiveActivity layout into that activity's fields, and later releases
 * them. The constructor looks up each view by id inside the given root view and assigns it to the
 * matching activity field. unbind sets the same fields back to null and drops the stored activity
 * reference. The binding is meant to be built once and unbound once, because a second unbind
 * throws.
 */
package com.meldenix.study.play.live;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldenix.study.R;
import com.meldenix.study.play.live.widget.LiveRoomComponent;

public class PlayerLiveActivity_ViewBinding implements Unbinder {
    /**
     * Held only so that unbind can reach the same activity; a null value marks the bindings as
     * already cleared.
     */
    private PlayerLiveActivity activity;

    public PlayerLiveActivity_ViewBinding(PlayerLiveActivity playerLiveActivity, View view) {
        this.activity = playerLiveActivity;
        // findRequiredView throws an IllegalStateException that names the field when the id is
        // missing from the layout, so a layout change fails here rather than leaving a null field.
        playerLiveActivity.viewLoad = Utils.findRequiredView(view, R.id.view_load, "field 'viewLoad'");
        // The AsType variant also casts the view to the given class, and fails with the field name
        // if the view has a different type.
        playerLiveActivity.liveRoom = Utils.findRequiredViewAsType(view, R.id.live_room, "field 'liveRoom'", LiveRoomComponent.class);
        playerLiveActivity.rlLeft = Utils.findRequiredViewAsType(view, R.id.rl_left, "field 'rlLeft'", RelativeLayout.class);
        playerLiveActivity.rlRightTop = Utils.findRequiredViewAsType(view, R.id.rl_right_top, "field 'rlRightTop'", RelativeLayout.class);
        playerLiveActivity.rlRightBottom = Utils.findRequiredViewAsType(view, R.id.rl_right_bottom, "field 'rlRightBottom'", RelativeLayout.class);
        playerLiveActivity.tvScore = Utils.findRequiredViewAsType(view, R.id.tv_score, "field 'tvScore'", TextView.class);
        playerLiveActivity.frRoot = Utils.findRequiredViewAsType(view, R.id.fr_root, "field 'frRoot'", FrameLayout.class);
        playerLiveActivity.llBeans = Utils.findRequiredViewAsType(view, R.id.ll_beans, "field 'llBeans'", LinearLayout.class);
        playerLiveActivity.number = Utils.findRequiredViewAsType(view, R.id.number, "field 'number'", TextView.class);
    }

    @Override
    public void unbind() {
        PlayerLiveActivity playerLiveActivity = this.activity;
        if (playerLiveActivity != null) {
            // The reference is cleared before the fields, so any later call finds null and reaches
            // the exception below.
            this.activity = null;
            playerLiveActivity.viewLoad = null;
            playerLiveActivity.liveRoom = null;
            playerLiveActivity.rlLeft = null;
            playerLiveActivity.rlRightTop = null;
            playerLiveActivity.rlRightBottom = null;
            playerLiveActivity.tvScore = null;
            playerLiveActivity.frRoot = null;
            playerLiveActivity.llBeans = null;
            playerLiveActivity.number = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
