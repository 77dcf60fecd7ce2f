/*
 * Supplies the picture selector's image loading through Glide, using one lazily built shared
 * engine from getInstance. Every method starts a request tied to the given context's lifecycle.
 * The two detail loaders decode a bitmap, measure it with MediaUtils.isLongImg, and show it either
 * in the plain ImageView or in the subsampling view, hiding the other. Folder covers are shrunk,
 * cropped and given rounded corners, grid thumbnails are cropped to a fixed size, and GIFs are
 * loaded as animated drawables.
 */
package com.meldenix.study.shortvideo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.meldenix.study.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.ImageViewState;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

public class GlideImageEngine implements ImageEngine {

    /**
     * Created on the first getInstance call and reused afterwards; the constructor is private, so
     * getInstance is the only way to obtain an engine.
     */
    private static GlideImageEngine instance;


    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        // Plain load with no size limit, placeholder or callback; Glide picks the size from the
        // view.
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView,
                          SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
        // Decodes as a Bitmap rather than a Drawable so its width and height can choose the view;
        // the target is built on imageView, but the image may end up shown in longImageView
        // instead.
        Glide.with(context).asBitmap().load(url).into(new ImageViewTarget<Bitmap>(imageView) {
            @Override
            public void onLoadStarted(@Nullable Drawable placeholder) {
                super.onLoadStarted(placeholder);
                // The callback may be null, so every notification is guarded; a started load shows
                // the loading state, and both failure and success hide it.
                if (callback != null) {
                    callback.onShowLoading();
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                if (callback != null) {
                    callback.onHideLoading();
                }
            }

            @Override
            protected void setResource(@Nullable Bitmap resource) {
                // Loading is hidden before the null check, so a null resource still clears the
                // indicator but leaves both views unchanged.
                if (callback != null) {
                    callback.onHideLoading();
                }
                if (resource != null) {
                    // The bitmap's own dimensions decide the branch, and exactly one of the two
                    // views ends up visible, whichever was visible before.
                    boolean eqLongImage = MediaUtils.isLongImg(resource.getWidth(), resource.getHeight());
                    longImageView.setVisibility(eqLongImage ? View.VISIBLE : View.GONE);
                    imageView.setVisibility(eqLongImage ? View.GONE : View.VISIBLE);
                    if (eqLongImage) {
                        // Long images get quick scale, pinch zoom, panning and a 100 ms double-tap
                        // zoom. Centre-crop is the minimum scale, so the image fills the view
                        // instead of shrinking to fit its full height.
                        longImageView.setQuickScaleEnabled(true);
                        longImageView.setZoomEnabled(true);
                        longImageView.setPanEnabled(true);
                        longImageView.setDoubleTapZoomDuration(100);
                        longImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
                        longImageView.setDoubleTapZoomDpi(SubsamplingScaleImageView.ZOOM_FOCUS_CENTER);
                        // Hands over the already decoded bitmap together with an explicit initial
                        // state of scale 0, centre (0,0) and no rotation.
                        longImageView.setImage(ImageSource.bitmap(resource),
                                new ImageViewState(0, new PointF(0, 0), SubsamplingScaleImageView.ORIENTATION_0));
                    } else {
                        imageView.setImageBitmap(resource);
                    }
                }
            }
        });
    }

    /**
     * Same visibility and long-image setup as the callback overload, but with no loading
     * notifications; it is not part of ImageEngine, so only direct callers reach it.
     */
    public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView) {
        Glide.with(context).asBitmap().load(url).into(new ImageViewTarget<Bitmap>(imageView) {
            @Override
            protected void setResource(@Nullable Bitmap resource) {
                if (resource != null) {
                    boolean eqLongImage = MediaUtils.isLongImg(resource.getWidth(), resource.getHeight());
                    longImageView.setVisibility(eqLongImage ? View.VISIBLE : View.GONE);
                    imageView.setVisibility(eqLongImage ? View.GONE : View.VISIBLE);
                    if (eqLongImage) {
                        longImageView.setQuickScaleEnabled(true);
                        longImageView.setZoomEnabled(true);
                        longImageView.setPanEnabled(true);
                        longImageView.setDoubleTapZoomDuration(100);
                        longImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
                        longImageView.setDoubleTapZoomDpi(SubsamplingScaleImageView.ZOOM_FOCUS_CENTER);
                        longImageView.setImage(ImageSource.bitmap(resource),
                                new ImageViewState(0, new PointF(0, 0), SubsamplingScaleImageView.ORIENTATION_0));
                    } else {
                        imageView.setImageBitmap(resource);
                    }
                }
            }
        });
    }

    @Override
    public void loadFolderImage(Context context, String url, ImageView imageView) {
        // Requests 180x180 scaled by sizeMultiplier 0.5, so the decoded bitmap is about 90x90 and
        // centre-cropped, with the placeholder shown until it arrives.
        Glide.with(context).asBitmap().load(url)
                .override(180, 180)
                .centerCrop()
                .sizeMultiplier(0.5f)
                .apply(new RequestOptions().placeholder(R.drawable.picture_image_placeholder))
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(@Nullable Bitmap resource) {
                        // Despite the variable name, the drawable is not a circle: its corners are
                        // rounded with a radius of 8 pixels. Because setResource is overridden,
                        // BitmapImageViewTarget's own bitmap setting is replaced by this drawable.
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCornerRadius(8.0f);
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }

                });
    }

    /**
     * Forces GIF decoding with asGif so the view receives an animated drawable; it is not part of
     * ImageEngine, so only direct callers use it.
     */
    public void loadAsGifImage(Context context, String url, ImageView imageView) {
        Glide.with(context).asGif().load(url).into(imageView);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        // Grid thumbnails are decoded at 200x200 and centre-cropped; unlike folder covers, they
        // get no size multiplier and no corner rounding.
        Glide.with(context)
                .load(url)
                .override(200, 200)
                .centerCrop()
                .apply(new RequestOptions().placeholder(R.drawable.picture_image_placeholder))
                .into(imageView);
    }

    private GlideImageEngine() {
    }

    /**
     * Double-checked creation: the unsynchronised first test avoids locking once the instance
     * exists, and the second test inside the lock stops two threads that both saw null from each
     * building an engine.
     */
    public static GlideImageEngine getInstance() {
        if (instance == null) {
            synchronized (GlideImageEngine.class) {
                if (instance == null) {
                    instance = new GlideImageEngine();
                }
            }
        }
        return instance;
    }
}
