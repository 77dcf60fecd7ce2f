/*
 * Binds each home item's cover image into a BaseQuickAdapter cell; every cell uses the one aspect
 * ratio passed to the constructor.
 */
package com.meldenix.study.home;

import android.text.TextUtils;

import com.meldenix.model.home.HomeItemInfo;
import com.meldenix.study.R;
import com.meldenix.ui.CustomImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class HomeFiveTypeAdapter extends BaseQuickAdapter<HomeItemInfo, BaseViewHolder> {
    /**
     * Null or empty means the default 9/16 height-to-width ratio is used.
     */
    private String ratio;

    public HomeFiveTypeAdapter(List<HomeItemInfo> data, String ratio) {
        // Every row inflates item_home_five_type.
        super(R.layout.item_home_five_type, data);
        this.ratio = ratio;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeItemInfo item) {
        // For "4:3", 3 / 4f gives 0.75. A string without a colon, or with non-numeric parts,
        // throws when a cell binds.
        if (!TextUtils.isEmpty(ratio)) {
            // ratio is given as "width:height"; the image takes height / width
            String[] ratios = ratio.split(":");
            ((CustomImageView) helper.getView(R.id.item_image))
                    .loadPosterUrl(item.getCover_url(),
                            Integer.parseInt(ratios[1]) / Float.parseFloat(ratios[0]),
                            10,
                            R.drawable.default_img_169);
        } else {
            ((CustomImageView) helper.getView(R.id.item_image))
                    .loadPosterUrl(item.getCover_url(),
                            9f / 16,
                            10,
                            R.drawable.default_img_169);
        }
    }
}
