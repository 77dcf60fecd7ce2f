/*
 * Shows a share sheet at full width along the bottom of the screen, with two WeChat targets and a
 * cancel button. onClick forwards each share choice to the optional ShareListener and then
 * dismisses; cancel only dismisses.
 */
package com.meldenix.study.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldenix.study.R;
import com.meldenix.study.util.ApiUrls;
import com.meldenix.ui.dialog.BaseDialog;

/**
 * 分享dialog
 */
public class CourseShareDialog extends BaseDialog implements View.OnClickListener {

    @BindView(R.id.tv_share_wechat)
    TextView tvShareWechat;
    @BindView(R.id.tv_share_wechat_circle)
    TextView tvShareWechatCircle;
    @BindView(R.id.tv_share_cancel)
    TextView tvShareCancel;
    @BindView(R.id.ll_course_share)
    RelativeLayout llCourseShare;

    private ShareListener listener;

    public CourseShareDialog(Context context) {
        super(context);

        // Touching outside the sheet cancels it without calling the listener.
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.dialog_share);
        ButterKnife.bind(this);

        tvShareWechat.setOnClickListener(this);
        tvShareWechatCircle.setOnClickListener(this);
        tvShareCancel.setOnClickListener(this);

        //设置宽度
        ViewGroup.LayoutParams params = llCourseShare.getLayoutParams();
        // Uses the screen width stored in ApiUrls rather than measuring the window.
        params.width =  ApiUrls.screenWidth;
        llCourseShare.setLayoutParams(params);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM); //设置靠底部
        getWindow().setWindowAnimations(R.style.BottomDialog);//设置动画
    }

    /**
     * Returns the dialog so that setListener can be chained after construction.
     */
    public CourseShareDialog setListener(ShareListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The listener runs before dismiss, and a null listener still dismisses the sheet.
            case R.id.tv_share_wechat:
                if (listener != null)
                    listener.onWeChatClick();
                dismiss();
                break;
            case R.id.tv_share_wechat_circle:
                if(listener != null)
                    listener.onWeChatCircleClick();
                dismiss();
                break;
            case R.id.tv_share_cancel:
                dismiss();
                break;
        }
    }

    /**
     * Each method is called once per tap on the matching share option.
     */
    public interface ShareListener {

        void onWeChatClick();

        void onWeChatCircleClick();

    }
}
