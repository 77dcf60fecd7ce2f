/*
 * Shows one image row per URL string in the outline list; each row's CustomImageView loads its URL
 * with 0 passed as the placeholder argument.
 */
package com.meldenix.study.course;

import com.meldenix.study.R;
import com.meldenix.ui.CustomImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class CourseOutlineImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public CourseOutlineImageAdapter(List<String> images) {
        super(R.layout.item_course_outline_image, images);
    }

    @Override
    protected void convert(BaseViewHolder helper, String data) {
        CustomImageView ivAvatar = helper.getView(R.id.item_image);
        ivAvatar.loadUrlWithPlaceholder(data, 0);
    }
}
