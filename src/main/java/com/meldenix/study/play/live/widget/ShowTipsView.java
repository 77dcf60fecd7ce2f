/*
 * Shows a message with cancel and confirm buttons and forwards taps on them to an
 * OnTipsClickListener. Every constructor inflates the layout into this view, lets ButterKnife fill
 * the three annotated TextView fields and then registers this view as the click handler of both
 * buttons. setTips changes the message and setCancelVisible shows or hides the cancel button.
 */
package com.meldenix.study.play.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldenix.study.R;

public class ShowTipsView extends LinearLayout implements View.OnClickListener {
    private Context context;
    @BindView(R.id.exit_tip)
    TextView exitTip;
    @BindView(R.id.cancel_exit)
    TextView cancelExit;
    @BindView(R.id.confirm_exit)
    TextView confirmExit;

    private OnTipsClickListener listener;

    public ShowTipsView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ShowTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public ShowTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.dialog_live_exit, this, true);
        // Must follow the inflate, because the bindings look up the ids among this view's
        // children; the fields stay null until this returns, so the listeners are attached
        // afterwards.
        ButterKnife.bind(this);
        cancelExit.setOnClickListener(this);
        confirmExit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, taps on either button do nothing.
        switch (v.getId()) {
            case R.id.cancel_exit:
                if (listener != null) {
                    listener.onCancel();
                }
                break;
            case R.id.confirm_exit:
                if (listener != null) {
                    listener.onConfirm();
                }
                break;
        }
    }

    public void setTips(String message) {
        exitTip.setText(message);
    }

    public void setCancelVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden button also gives up its space in the layout.
        cancelExit.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setOnItemClickListener(OnTipsClickListener listener) {
        this.listener = listener;
    }

    public interface OnTipsClickListener {
        void onCancel();
        void onConfirm();
    }

}
