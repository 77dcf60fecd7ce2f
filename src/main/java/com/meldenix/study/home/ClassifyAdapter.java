/*
 * Binds each HomeItemInfo to an item_banner_classify row for BaseQuickAdapter. convert puts the
 * item name in the label and loads the cover URL into the image, with R.drawable.default_img_43 as
 * the default image.
 */
package com.meldenix.study.home;

import com.meldenix.model.home.HomeItemInfo;
import com.meldenix.study.R;
import com.meldenix.ui.CustomImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class ClassifyAdapter extends BaseQuickAdapter<HomeItemInfo, BaseViewHolder> {

    public ClassifyAdapter(List<HomeItemInfo> mHomeClassifyList) {
        super(R.layout.item_banner_classify, mHomeClassifyList);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeItemInfo item) {
        helper.setText(R.id.tv_classify, item.getItem_name());
        CustomImageView imageView = (CustomImageView) helper.getView(R.id.iv_classify);
        imageView.loadUrlOrDefault(item.getCover_url(), R.drawable.default_img_43);
    }
}
