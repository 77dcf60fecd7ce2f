/*
 * Dialog with two action rows and a cancel button, each reporting to an optional PhotoListener
 * before closing. initView sets the layout, stretches llCourseShare to ApiUrls.screenWidth,
 * anchors the window at the bottom with the BottomDialog animation, and then calls show itself.
 */
package com.meldenix.study.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldenix.study.R;
import com.meldenix.study.util.ApiUrls;
import com.meldenix.ui.dialog.BaseDialog;

public class ShortPhotoDialog extends BaseDialog implements View.OnClickListener {

    @BindView(R.id.ll_share)
    LinearLayout llShare;
    @BindView(R.id.tv_share_wechat_circle)
    TextView tvShareWechatCircle;
    @BindView(R.id.tv_share_cancel)
    TextView tvShareCancel;
    @BindView(R.id.ll_course_share)
    LinearLayout llCourseShare;

    private PhotoListener listener;

    public ShortPhotoDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.dialog_short_photo);
        ButterKnife.bind(this);
        llShare.setOnClickListener(this);
        tvShareWechatCircle.setOnClickListener(this);
        tvShareCancel.setOnClickListener(this);

        // The width comes from ApiUrls.screenWidth instead of the layout, so the row spans the
        // stored screen width.
        ViewGroup.LayoutParams para = llCourseShare.getLayoutParams();
        para.width = ApiUrls.screenWidth;
        llCourseShare.setLayoutParams(para);

        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.BottomDialog);

        // The dialog is shown here, only after its window gravity and animation are set.
        show();
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public ShortPhotoDialog setPhotoListener(PhotoListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        // Each of the two actions calls the listener, if one is set, and then closes. Cancel only
        // closes.
        switch (v.getId()) {
            // ll_share leads to onCamera and tv_share_wechat_circle to onGallery.
            case R.id.ll_share:
                if (listener != null) {
                    listener.onCamera();
                }
                dismiss();
                break;
            case R.id.tv_share_wechat_circle:
                if (listener != null) {
                    listener.onGallery();
                }
                dismiss();
                break;
            case R.id.tv_share_cancel:
                dismiss();
                break;
        }
    }

    public interface PhotoListener {
        void onCamera();
        void onGallery();
    }
}
