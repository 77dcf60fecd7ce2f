/*
 * Fills ClassPhotoDetailsActivity's five annotated fields (back arrow, title, grid, loading view
 * and refresh layout) by looking each one up by id in a source view. Each lookup throws when the
 * view is missing or has a different type, and the quoted field name appears in that message.
 * unbind nulls all five fields and drops the target reference, so calling it a second time throws
 * IllegalStateException.
 */
package com.meldenix.study.travel;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldenix.study.R;
import com.meldenix.study.util.LoadingView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class ClassPhotoDetailsActivity_ViewBinding implements Unbinder {
	private ClassPhotoDetailsActivity target;

	public ClassPhotoDetailsActivity_ViewBinding(ClassPhotoDetailsActivity target, View source) {
		this.target = target;

		target.ivActionbarBack = Utils.findRequiredViewAsType(source, R.id.iv_actionbar_back, "field 'ivActionbarBack'", ImageView.class);
		target.tvActionbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_actionbar_title, "field 'tvActionbarTitle'", TextView.class);
		target.classPhotoDetailsRecyclerview = Utils.findRequiredViewAsType(source, R.id.class_photo_details_recyclerview, "field 'classPhotoDetailsRecyclerview'", RecyclerView.class);
		target.viewLoad = Utils.findRequiredViewAsType(source, R.id.view_load, "field 'viewLoad'", LoadingView.class);
		target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		ClassPhotoDetailsActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.ivActionbarBack = null;
		target.tvActionbarTitle = null;
		target.classPhotoDetailsRecyclerview = null;
		target.viewLoad = null;
		target.refreshLayout = null;
	}
}
