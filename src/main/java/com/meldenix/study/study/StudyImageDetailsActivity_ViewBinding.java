/*
 * Fills the image details screen's back button, title and list fields from the root view, and
 * clears them again on unbind. Each field is found by id and checked against its expected view
 * type.
 */
package com.meldenix.study.study;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldenix.study.R;

public class StudyImageDetailsActivity_ViewBinding implements Unbinder {
    private StudyImageDetailsActivity target;

    public StudyImageDetailsActivity_ViewBinding(StudyImageDetailsActivity target, View source) {
        this.target = target;

        // A view missing from the layout, or of a different type, makes this throw, naming the
        // field in the message.
        target.ivActionbarBack = Utils.findRequiredViewAsType(source, R.id.iv_actionbar_back, "field 'ivActionbarBack'", ImageView.class);
        target.tvActionbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_actionbar_title, "field 'tvActionbarTitle'", TextView.class);
        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        StudyImageDetailsActivity target = this.target;
        // A second unbind throws, because the first one already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target reference is dropped before the fields are cleared, so the binding keeps no
        // hold on the activity afterwards.
        this.target = null;

        target.ivActionbarBack = null;
        target.tvActionbarTitle = null;
        target.recyclerview = null;
    }
}
