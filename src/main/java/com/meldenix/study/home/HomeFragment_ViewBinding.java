/*
 * Assigns HomeFragment's four bound view fields from the inflated root and clears them again on
 * unbind. Each lookup goes through Utils.findRequiredViewAsType with the field name as its
 * description. A view that is missing or of the wrong type therefore raises an error at bind time
 * rather than leaving a null field.
 */
package com.meldenix.study.home;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldenix.study.R;
import com.meldenix.ui.CustomImageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class HomeFragment_ViewBinding implements Unbinder {
    private HomeFragment target;

    public HomeFragment_ViewBinding(HomeFragment target, View source) {
        this.target = target;

        target.ivActionbarLogo = Utils.findRequiredViewAsType(source, R.id.iv_actionbar_logo, "field 'ivActionbarLogo'", CustomImageView.class);
        target.llActionbarSearch = Utils.findRequiredViewAsType(source, R.id.ll_actionbar_search, "field 'llActionbarSearch'", RelativeLayout.class);

        target.homeRecycleView = Utils.findRequiredViewAsType(source, R.id.home_recyclerview, "field 'homeRecycleView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        HomeFragment target = this.target;
        if (target == null) {
            return;
        }
        // target is cleared before the fields are, so a second unbind call returns early at the
        // null check.
        this.target = null;

        target.ivActionbarLogo = null;
        target.llActionbarSearch = null;
        target.homeRecycleView = null;
        target.refreshLayout = null;
    }
}
