/*
 * Renders the class album list in two row layouts chosen by item type: an image row with three
 * rounded covers and a title, or a video row with one poster cover and a play button. Clickable
 * child views are routed through setOnItemChildClick, so the owner's item-child listener decides
 * what each tap does. Every row shows a divider line except the last one.
 */
package com.meldenix.study.travel;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.meldenix.model.activityiclass.ClassPhotoBean;
import com.meldenix.study.R;
import com.meldenix.study.util.ApiUrls;
import com.meldenix.ui.CustomImageView;

import java.util.List;

public class ClassPhotoAdapter extends com.chad.library.adapter.base.BaseMultiItemQuickAdapter<ClassPhotoBean,com.chad.library.adapter.base.viewholder.BaseViewHolder> {
    public static final String TAG = "ClassPhotoAdapter";

    public ClassPhotoAdapter(List<ClassPhotoBean> data) {
        super(data);
        // 1：图片，2：视频
        addItemType(ClassPhotoBean.PHOTO_IMG, R.layout.item_class_photo_img);
        // Only these two type constants have a layout mapped. convert's switch handles the same
        // two.
        addItemType(ClassPhotoBean.PHOTO_VIDEO, R.layout.item_class_photo_video);
    }

    @Override
    protected void convert(com.chad.library.adapter.base.viewholder.BaseViewHolder helper, ClassPhotoBean item) {
        switch (helper.getItemViewType()) {
            case ClassPhotoBean.PHOTO_IMG:
                CustomImageView img1 = helper.getView(R.id.class_photo_img1);
                CustomImageView img2 = helper.getView(R.id.class_photo_img2);
                CustomImageView img3 = helper.getView(R.id.class_photo_img3);
                LinearLayout imgLayout = helper.getView(R.id.ll_class_photo_img);
                ViewGroup.LayoutParams layoutParams = imgLayout.getLayoutParams();
                // The strip of three images is sized at 16:9 of the screen width, e.g. 1080 px
                // gives 1080 * 9 / 16 = 607 px, because integer division drops the .5.
                layoutParams.height = (ApiUrls.screenWidth) * 9 / 16;
                imgLayout.setLayoutParams(layoutParams);
                img1.loadRoundedUrl(item.getCover1(),4, R.drawable.default_img_169);
                img2.loadRoundedUrl(item.getCover2(),4,R.drawable.default_img_169);
                img3.loadRoundedUrl(item.getCover3(),4,R.drawable.default_img_169);
                helper.setText(R.id.item_home_tv_title,item.getActivity_name());
                // getAdapterPosition is read when the click happens, not at bind time, so the
                // reported index stays right after rows above it are inserted or removed.
                helper.getView(R.id.rl_photo_img).setOnClickListener(v -> setOnItemChildClick(v, helper.getAdapterPosition()));
                break;
            case ClassPhotoBean.PHOTO_VIDEO:
                helper.setText(R.id.item_home_tv_title,item.getActivity_name());
                CustomImageView imPvodRecommend = helper.getView(R.id.im_cover_pic);
                // 0.5625 is 9/16, the same ratio as the image row's height.
                imPvodRecommend.loadPosterUrl(item.getCover1(),0.5625f,4,R.drawable.default_img_169);
                helper.getView(R.id.im_cover_pic).setOnClickListener(v -> setOnItemChildClick(v, helper.getAdapterPosition()));
                helper.getView(R.id.im_start).setOnClickListener(v -> setOnItemChildClick(v, helper.getAdapterPosition()));
                break;
        }
        // Both branches must set visibility because holders are recycled. A holder last bound as
        // the final row would otherwise keep its line hidden.
        if (helper.getAdapterPosition() == getData().size() - 1){
            helper.getView(R.id.view_line).setVisibility(View.GONE);
        }else {
            helper.getView(R.id.view_line).setVisibility(View.VISIBLE);
        }
    }
}
