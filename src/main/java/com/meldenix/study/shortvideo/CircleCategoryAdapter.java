/*
 * Binds each circle category to one item_circle row: the icon URL goes to the custom image view,
 * the name to the title, and the join count plus a fixed label to the content text.
 */
package com.meldenix.study.shortvideo;

import com.meldenix.model.svideo.CircleCategory;
import com.meldenix.study.R;
import com.meldenix.ui.CustomImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class CircleCategoryAdapter extends BaseQuickAdapter<CircleCategory.CategoryListBean, BaseViewHolder> {
    public CircleCategoryAdapter(List<CircleCategory.CategoryListBean> data) {
        super(R.layout.item_circle, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CircleCategory.CategoryListBean item) {
        ((CustomImageView)helper.getView(R.id.item_me_im_left)).setUrl(item.getIcon());
        helper.setText(R.id.item_tv_title,item.getName());
        // The join count is placed as-is in front of the label, so a count of 12 shows as 12
        // followed by the label text.
        helper.setText(R.id.item_tv_cotent,item.getJoin_num()+"人参与");
    }
}
