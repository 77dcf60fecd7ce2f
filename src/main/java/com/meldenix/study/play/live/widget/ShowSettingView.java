/*
 * Shows one tappable row whose icon reflects a boolean open flag. Each constructor inflates the
 * layout, binds the row and icon, paints the icon from the current flag and registers this view as
 * the row's click handler. A tap flips the flag and passes the new value to the
 * OnOpenClickListener. setIsOpen both stores the flag and repaints the icon.
 */
package com.meldenix.study.play.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meldenix.study.R;

/**
 * Row that toggles an open flag. Every constructor inflates the layout and wires the click.
 */
public class ShowSettingView extends LinearLayout implements View.OnClickListener {
    private Context context;
    private LinearLayout openMsgLayout;
    private ImageView closeImage;
    private OnOpenClickListener listener;
    private boolean opened;

    public ShowSettingView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ShowSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public ShowSettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_live_setting, this, true);
        bindViews(view);
    }

    private void bindViews(View view) {
        openMsgLayout = view.findViewById(R.id.ll_open_msg);
        closeImage = view.findViewById(R.id.im_close);
        // opened is still false at this point, so a freshly built view shows the wx_on icon.
        setIsOpen(opened);
        bindListeners();
    }

    /**
     * true maps to wx_off and false to wx_on; this is the only method here that repaints the icon.
     */
    public void setIsOpen(boolean isOpen) {
        this.opened = isOpen;
        if (isOpen) {
            closeImage.setImageResource(R.drawable.wx_off);
        } else {
            closeImage.setImageResource(R.drawable.wx_on);
        }
    }

    private void bindListeners() {
        openMsgLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_open_msg:
                // Only the flag changes on a tap; the icon keeps its image until setIsOpen is
                // called.
                opened = !opened;
                if (this.listener != null) {
                    // The listener receives the value after the flip, so starting from false the
                    // first tap reports true.
                    listener.onOpenClick(opened);
                }
                break;
        }
    }

    public void setOnOpenVideoButtonClickListener(OnOpenClickListener listener) {
        this.listener = listener;
    }

    public interface OnOpenClickListener {
        void onOpenClick(boolean open);
    }
}
