/*
 * Two-checkbox chooser whose confirm button reports which box is checked to an optional listener
 * and then closes; the close icon only closes. initView sets no default, so confirming with
 * neither box checked reports 0.
 */
package com.meldenix.study.dialog;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldenix.study.R;
import com.meldenix.ui.dialog.BaseDialog;

public class SexDialog extends BaseDialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.iv_sex_close)
    ImageView ivSexClose;
    @BindView(R.id.ck_man)
    CheckBox ckMan;
    @BindView(R.id.ck_women)
    CheckBox ckWomen;
    @BindView(R.id.dialog_sex)
    TextView dialogSex;

    private SexListener listener;

    public SexDialog(Context context) {
        super(context);
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public SexDialog setOnSexSelectedListener(SexListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void initView() {
        setContentView(R.layout.dialog_sex);
        ButterKnife.bind(this);
        ckMan.setOnCheckedChangeListener(this);
        ckWomen.setOnCheckedChangeListener(this);
        dialogSex.setOnClickListener(this);
        ivSexClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_sex_close:
                dismiss();
                break;
            case R.id.dialog_sex:
                // Codes: 1 for ckMan, 2 for ckWomen when ckMan is not checked, and 0 when neither
                // is.
                int sex = 0;
                if (ckMan.isChecked()) {
                    sex = 1;
                } else if(ckWomen.isChecked()){
                    sex = 2;
                }
                if (listener != null) {
                    listener.onSexSelected(sex);
                }
                dismiss();
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Keeps at most one box checked: checking one clears the other, whose callback then sees
        // false and stops. Clearing a box never checks the other, so both can end up empty.
        switch (buttonView.getId()) {
            case R.id.ck_man:
                if (isChecked) {
                    ckWomen.setChecked(false);
                }
                break;
            case R.id.ck_women:
                if (isChecked) {
                    ckMan.setChecked(false);
                }
                break;
        }
    }

    public interface SexListener {
        void onSexSelected(int sex);
    }
}
