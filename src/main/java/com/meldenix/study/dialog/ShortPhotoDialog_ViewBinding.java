/*
 * Assigns a ShortPhotoDialog's two layout rows and two text buttons from views under the source
 * view by id, and sets all four fields to null on unbind. Construction throws if any id is absent
 * or its view is not the field's type, so these ids must stay in the dialog's layout.
 */
package com.meldenix.study.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldenix.study.R;

public class ShortPhotoDialog_ViewBinding implements Unbinder {
    private ShortPhotoDialog target;

    public ShortPhotoDialog_ViewBinding(ShortPhotoDialog target, View source) {
        this.target = target;

        target.llShare = Utils.<LinearLayout>findRequiredViewAsType(source, R.id.ll_share, "field 'llShare'", LinearLayout.class);
        target.tvShareWechatCircle = Utils.<TextView>findRequiredViewAsType(source, R.id.tv_share_wechat_circle, "field 'tvShareWechatCircle'", TextView.class);
        target.tvShareCancel = Utils.<TextView>findRequiredViewAsType(source, R.id.tv_share_cancel, "field 'tvShareCancel'", TextView.class);
        target.llCourseShare = Utils.<LinearLayout>findRequiredViewAsType(source, R.id.ll_course_share, "field 'llCourseShare'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ShortPhotoDialog target = this.target;
        // Unbinding twice throws, since the first call cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llShare = null;
        target.tvShareWechatCircle = null;
        target.tvShareCancel = null;
        target.llCourseShare = null;
    }
}
