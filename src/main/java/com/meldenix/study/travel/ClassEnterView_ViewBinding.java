/*
 * Fills ClassEnterView's two annotated fields, the list and its refresh layout, from a source view
 * by id, and nulls them on unbind. A lookup throws when its view is missing or has a different
 * type. unbind clears the target reference, so a second call throws.
 */
package com.meldenix.study.travel;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldenix.study.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class ClassEnterView_ViewBinding implements Unbinder {
	private ClassEnterView target;

	public ClassEnterView_ViewBinding(ClassEnterView target, View source) {
		this.target = target;

		target.travelRecyclerview = Utils.findRequiredViewAsType(source, R.id.travel_recyclerview, "field 'travelRecyclerview'", RecyclerView.class);
		target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		ClassEnterView target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.travelRecyclerview = null;
		target.refreshLayout = null;
	}
}
