/*
 * Connects MeFragment's @BindView fields to views in its inflated layout. The constructor finds
 * each id under the given root, checks its type and stores it on the fragment. unbind clears the
 * same nine fields.
 */
package com.meldenix.study.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldenix.study.R;
import com.meldenix.study.util.LoadingView;
import com.meldenix.ui.CustomImageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MeFragment_ViewBinding implements Unbinder {
    private MeFragment target;

    /**
     * findRequiredViewAsType throws when an id is missing or the view has another type; the quoted
     * field name appears in that error.
     */
    public MeFragment_ViewBinding(MeFragment target, View source) {
        this.target = target;
        target.viewLoad = Utils.findRequiredViewAsType(source, R.id.view_load, "field 'viewLoad'", LoadingView.class);
        target.rlHead = Utils.findRequiredViewAsType(source, R.id.rl_head, "field 'rlHead'", LinearLayout.class);
        target.imSetting = Utils.findRequiredViewAsType(source, R.id.im_setting, "field 'imSetting'", CustomImageView.class);
        target.imSignIn = Utils.findRequiredViewAsType(source, R.id.im_sign_in, "field 'imSignIn'", CustomImageView.class);
        target.rlMessage = Utils.findRequiredViewAsType(source, R.id.rl_message, "field 'rlMessage'", LinearLayout.class);
        target.imNewMessage = Utils.findRequiredViewAsType(source, R.id.im_new_message, "field 'imNewMessage'", CustomImageView.class);
        target.ivRedCorner = Utils.findRequiredViewAsType(source, R.id.iv_red_corner, "field 'ivRedCorner'", ImageView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.meRecyclerView = Utils.findRequiredViewAsType(source, R.id.me_recycleview, "field 'meRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        MeFragment target = this.target;
        // A second unbind throws. The target reference is dropped before the fields are nulled, so
        // the binding keeps no hold on the fragment afterwards.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewLoad = null;
        target.rlHead = null;
        target.imSetting = null;
        target.imSignIn = null;
        target.rlMessage = null;
        target.imNewMessage = null;
        target.ivRedCorner = null;
        target.refreshLayout = null;
        target.meRecyclerView = null;
    }
}
