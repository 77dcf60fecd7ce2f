/*
 * Binds each album entry to a square thumbnail in one layout and loads it with Glide in one of
 * three ways chosen from the entry's mime type: animated GIF, a frame taken from a video, or a
 * plain image. Type detection is left to the picture library's PictureMimeType helpers. The GIF
 * check is tested before the video check, so it wins if both hold. A null entry leaves the
 * holder's view unbound.
 */
package com.meldenix.study.travel;

import android.widget.ImageView;

import com.meldenix.model.activityiclass.ClassPhotoDetailsBean;
import com.meldenix.study.R;
import com.meldenix.study.util.ApiUrls;
import com.meldenix.util.DensityUtils;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

import java.util.List;

public class ClassPhotoDetailsAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<ClassPhotoDetailsBean, com.chad.library.adapter.base.viewholder.BaseViewHolder> {

    public ClassPhotoDetailsAdapter(List<ClassPhotoDetailsBean> imgList) {
        super(R.layout.item_class_photo_details_img, imgList);

    }

    @Override
    protected void convert(com.chad.library.adapter.base.viewholder.BaseViewHolder helper, ClassPhotoDetailsBean detailsBean) {
        if (detailsBean != null) {
            String mimeType = detailsBean.getMime_type();
            // 2：视频
            boolean isVideo = PictureMimeType.getMimeType(mimeType) == PictureConfig.TYPE_VIDEO;
            boolean isGif = PictureMimeType.isGif(mimeType);
            ImageView ivPicture = helper.getView(R.id.iv_picture);
            // Every branch loads this small image URL, including videos, where Glide extracts the
            // frame from it.
            String coverImg = detailsBean.getSmall_image();
            // Three thumbnails share the screen width less 8 dp. If 8 dp is 24 px on a 1080 px
            // screen, each side is (1080 - 24) / 3 = 352 px.
            int width = (ApiUrls.screenWidth - DensityUtils.dpToPx(getContext(),8))/3;
            if (isGif) {
                // 加载gif动态图

                RequestOptions gifOptions = new RequestOptions()
                        .override(width, width)
                        .placeholder(R.drawable.default_img_43)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                // RESOURCE caches only the decoded GIF, unlike the other branches, which use ALL.
                com.bumptech.glide.Glide.with(getContext())
                        .asGif()
                        .load(coverImg)
                        .apply(gifOptions)
                        .into(ivPicture);

            } else if (isVideo) {
                // 加载封面视频缩略图
                RequestOptions videoOptions = new RequestOptions()
                        .override(width, width)
                        .frame(1000000L)
                        .placeholder(R.drawable.default_img_43)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                // Glide's frame option is in microseconds, so 1000000 asks for the frame at the
                // one-second mark.
                com.bumptech.glide.Glide.with(getContext()).load(coverImg).apply(videoOptions).into(ivPicture);
            } else {
                // 加载普通图片
                RequestOptions image = new RequestOptions()
                        .override(width, width)
                        .placeholder(R.drawable.default_img_43)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                com.bumptech.glide.Glide.with(getContext()).load(coverImg).apply(image).into(ivPicture);
            }
        }
    }
}
