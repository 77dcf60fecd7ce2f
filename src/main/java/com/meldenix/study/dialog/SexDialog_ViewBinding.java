/*
 * Connects a SexDialog's close icon, two checkboxes and confirm text to views under the source
 * view by id, and sets them to null on unbind. Each lookup throws when its view is missing or has
 * another type, so the four ids must stay in the layout with these types.
 */
package com.meldenix.study.dialog;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldenix.study.R;

public class SexDialog_ViewBinding implements Unbinder {
    private SexDialog target;

    public SexDialog_ViewBinding(SexDialog target, View source) {
        this.target = target;

        target.ivSexClose = Utils.<ImageView>findRequiredViewAsType(source, R.id.iv_sex_close, "field 'ivSexClose'", ImageView.class);
        target.ckMan = Utils.<CheckBox>findRequiredViewAsType(source, R.id.ck_man, "field 'ckMan'", CheckBox.class);
        target.ckWomen = Utils.<CheckBox>findRequiredViewAsType(source, R.id.ck_women, "field 'ckWomen'", CheckBox.class);
        target.dialogSex = Utils.<TextView>findRequiredViewAsType(source, R.id.dialog_sex, "field 'dialogSex'", TextView.class);
    }

    @Override
    public void unbind() {
        SexDialog target = this.target;
        // Unbind may run once; the second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivSexClose = null;
        target.ckMan = null;
        target.ckWomen = null;
        target.dialogSex = null;
    }
}
