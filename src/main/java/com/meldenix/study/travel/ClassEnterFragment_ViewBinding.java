/*
 * Fills ClassEnterFragment's five annotated view fields from a source view, and clears them on
 * unbind. The constructor looks up each view by id and writes it straight into the target's
 * package-visible fields. unbind nulls the same fields and drops its reference to the target, so
 * it can run once per binding.
 */
package com.meldenix.study.travel;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldenix.study.R;
import com.meldenix.study.util.LoadingView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tmall.ultraviewpager.UltraViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class ClassEnterFragment_ViewBinding implements Unbinder {
	private ClassEnterFragment target;

	public ClassEnterFragment_ViewBinding(ClassEnterFragment target, View source) {
		this.target = target;

		// Each lookup throws when the id is absent or the view has a different type. The quoted
		// text names the field in that error message.
		target.llHeaderAdViewpager = Utils.findRequiredViewAsType(source, R.id.ll_header_ad_viewpager, "field 'llHeaderAdViewpager'", UltraViewPager.class);
		target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
		target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
		target.viewLoad = Utils.findRequiredViewAsType(source, R.id.view_load, "field 'viewLoad'", LoadingView.class);
		target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		ClassEnterFragment target = this.target;
		// A second unbind throws, because the first one has already set target to null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.llHeaderAdViewpager = null;
		target.magicIndicator = null;
		target.viewPager = null;
		target.viewLoad = null;
		target.refreshLayout = null;
	}
}
