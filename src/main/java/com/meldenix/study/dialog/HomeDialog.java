/*
 * Shows a remote image with a close button; tapping the image runs the caller's click listener and
 * then dismisses. initView binds the views and sizes whichever container the layout provides,
 * rl_home or rl_home_pad. loadImage later fetches the bitmap with Glide and sizes the image view
 * to the same width, keeping the bitmap's aspect ratio. loadImage's callback uses
 * ivDialogShareCourse and the container chosen in initView, so initView must have run before the
 * bitmap arrives.
 */
package com.meldenix.study.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldenix.study.R;
import com.meldenix.study.util.ApiUrls;
import com.meldenix.ui.dialog.BaseDialog;
import com.meldenix.util.DensityUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

/**
 * 活动dialog
 */
public class HomeDialog extends BaseDialog implements View.OnClickListener{

    @BindView(R.id.iv_dialog_share_course)
    ImageView ivDialogShareCourse;
    @BindView(R.id.iv_share_close)
    ImageView ivShareClose;
    /**
     * Found with findViewById rather than bound, because either container may be absent from the
     * layout and is then left null.
     */
    RelativeLayout rlHomePad;
    RelativeLayout rlHome;
    private View.OnClickListener clickListener;

    public HomeDialog(Context context) {
        super(context);
        this.context = context;

        // Outside touches do not close it; the close and image views dismiss it.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.dialog_home);
        ButterKnife.bind(this);

        ivShareClose.setOnClickListener(this);
        ivDialogShareCourse.setOnClickListener(this);

        rlHomePad = (RelativeLayout) findViewById(R.id.rl_home_pad);
        rlHome = (RelativeLayout)findViewById(R.id.rl_home);
        //设置宽度
        if (rlHome != null) {
            // With rl_home present, the width is the screen minus 20dp per side, e.g. 1080 - 2 x
            // 60 = 960px at density 3.
            ViewGroup.LayoutParams params = rlHome.getLayoutParams();
            params.width = ApiUrls.screenWidth - (DensityUtils.dp2px(context, 20) * 2);
            rlHome.setLayoutParams(params);
        } else {
            // Otherwise rl_home_pad must exist, or this throws; it loses 80dp per side, e.g. 1080
            // - 480 = 600px at density 3.
            ViewGroup.LayoutParams params = rlHomePad.getLayoutParams();
            params.width = ApiUrls.screenWidth - (DensityUtils.dp2px(context, 80) * 2);
            rlHomePad.setLayoutParams(params);
        }
    }

    public HomeDialog loadImage(String url) {
        // The placeholder shows until the bitmap arrives; both listener callbacks return false, so
        // Glide still delivers the result or the failure to the target below.
        Glide.with(context).asBitmap().load(url).placeholder(R.drawable.default_img_43).listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                return false;
            }

            // Helper called from onResourceReady; returning false lets the bitmap reach the
            // target.
            public boolean onGlideReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                return onGlideReady(resource, model, target, dataSource, isFirstResource);
            }
        }).into(new SimpleTarget<Bitmap>() {
            public void showBitmap(Bitmap resource, Transition<? super Bitmap> transition) {
                // 获得图片的宽高
                int width = resource.getWidth();
                int height = resource.getHeight();
                // 设置想要的大小
                int newWidth = 0;
                if (rlHome != null)
                    newWidth = ApiUrls.screenWidth - (DensityUtils.dp2px(context, 20) * 2);
                else
                    newWidth = ApiUrls.screenWidth - (DensityUtils.dp2px(context, 80) * 2);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivDialogShareCourse.getLayoutParams();
                params.width = newWidth;
                // The height follows the bitmap's aspect ratio in integer math, multiplying before
                // dividing: a 750x1000 bitmap at width 960 gets 960 x 1000 / 750 = 1280.
                int newHeight = newWidth * height / width;
                params.height = newHeight;
                ivDialogShareCourse.setLayoutParams(params);

                RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                roundedBitmapDrawable.setCornerRadius(DensityUtils.dp2px(context, 8));
                // Clearing the background leaves only the rounded bitmap, with 8dp corners,
                // visible.
                ivDialogShareCourse.setBackground(null);
                ivDialogShareCourse.setImageDrawable(roundedBitmapDrawable);
            }

            @Override
            public void onResourceReady(Bitmap resource, Transition transition) {
                // Glide calls this on the main thread once the bitmap is decoded.
                showBitmap(resource, transition);
            }
        });
        // Returns this so that loadImage and setClickListener can be chained.
        return this;
    }

    public HomeDialog setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_share_close:
                dismiss();
                break;
            case R.id.iv_dialog_share_course:
                // The caller's listener receives the image view before the dialog dismisses; the
                // close view only dismisses.
                if (clickListener != null)  //去点击事件
                    clickListener.onClick(v);
                dismiss();
                break;
        }
    }
}
