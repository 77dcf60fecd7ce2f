/*
 * Payment chooser with two checkboxes that act as one choice and a pay button that reports the
 * choice. initView checks ckWx, so the first option starts selected. Pressing pay turns the
 * checked box into a number, hands it to the listener and closes; the close icon only closes.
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

public class PayDialog extends BaseDialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.iv_share_close)
    ImageView ivShareClose;
    @BindView(R.id.ck_wx)
    CheckBox ckWx;
    @BindView(R.id.ck_ali)
    CheckBox ckAli;
    @BindView(R.id.dialog_pay)
    TextView dialogPay;

    private PayTypeListener listener;
    public PayDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(true);
    }



    @Override
    protected void initView() {
        setContentView(R.layout.dialog_pay);
        ButterKnife.bind(this);
        ckWx.setOnCheckedChangeListener(this);
        ckAli.setOnCheckedChangeListener(this);
        dialogPay.setOnClickListener(this);
        ivShareClose.setOnClickListener(this);
        ckWx.setChecked(true);
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public PayDialog setPayTypeListener(PayTypeListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_share_close:
                dismiss();
                break;
            case R.id.dialog_pay:
                // Result codes: 1 when ckWx is checked, 2 when only ckAli is, and 0 when neither
                // is, since unchecking a box does not check the other.
                int type=0;
                if(ckWx.isChecked()){
                    type = 1;
                }else if(ckAli.isChecked()){
                    type=2;
                }
                if (listener != null) {
                    listener.onPayTypeSelected(type);
                }
                dismiss();
                break;
        }
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking one box unchecks the other, which runs this method again with isChecked false
        // and so does nothing more. Example: with ckWx checked, tapping ckAli leaves only ckAli
        // checked.
        switch (buttonView.getId()) {
            case R.id.ck_wx:
                if (isChecked) {
                    ckAli.setChecked(false);
                }
                break;
            case R.id.ck_ali:
                if (isChecked) {
                    ckWx.setChecked(false);
                }
                break;
        }
    }

    public interface PayTypeListener {
        void onPayTypeSelected(int type);
    }
}
