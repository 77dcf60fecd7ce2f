/*
 * Fills a PayDialog's close icon, two checkboxes and pay button from views under the source view
 * by id, and sets them to null on unbind. Any missing view, or one not of the field's type, makes
 * the constructor throw, so a layout change must keep these ids and types.
 */
package com.meldenix.study.dialog;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldenix.study.R;

public class PayDialog_ViewBinding implements Unbinder {
    private PayDialog target;

    public PayDialog_ViewBinding(PayDialog target, View source) {
        this.target = target;

        target.ivShareClose = Utils.<ImageView>findRequiredViewAsType(source, R.id.iv_share_close, "field 'ivShareClose'", ImageView.class);
        target.ckWx = Utils.<CheckBox>findRequiredViewAsType(source, R.id.ck_wx, "field 'ckWx'", CheckBox.class);
        target.ckAli = Utils.<CheckBox>findRequiredViewAsType(source, R.id.ck_ali, "field 'ckAli'", CheckBox.class);
        target.dialogPay = Utils.<TextView>findRequiredViewAsType(source, R.id.dialog_pay, "field 'dialogPay'", TextView.class);
    }

    @Override
    public void unbind() {
        PayDialog target = this.target;
        // Unbinding works once; a repeat call throws instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivShareClose = null;
        target.ckWx = null;
        target.ckAli = null;
        target.dialogPay = null;
    }
}
