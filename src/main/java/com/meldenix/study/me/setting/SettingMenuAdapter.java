/*
 * Fills item_setting rows from MeMenuInfo items. Each row shows the menu name and a right-hand
 * title, and its bottom margin depends on its adapter position, so the first row sits closer to
 * the next one.
 */
package com.meldenix.study.me.setting;

import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.meldenix.model.me.MeMenuInfo;
import com.meldenix.study.R;
import com.meldenix.util.DensityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class SettingMenuAdapter extends BaseQuickAdapter<MeMenuInfo, BaseViewHolder> {

    public SettingMenuAdapter(List<MeMenuInfo> data) {
        super(R.layout.item_setting , data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MeMenuInfo item) {
        helper.setText(R.id.item_me_tv_title, item.getMenu_name());
        // The cast requires item_setting_rl's layout params to be RecyclerView.LayoutParams. The
        // margins below change that same object in place.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) helper.getView(R.id.item_setting_rl).getLayoutParams();

        // A null or empty right title is shown as "", which also clears text left over from a
        // recycled row.
        helper.setText(R.id.item_me_tv_title_right, TextUtils.isEmpty(item.getRightTitle()) ? "":item.getRightTitle());

        // Only position 0 gets a 2dp bottom margin and every other row gets 10dp. A NO_POSITION
        // result (-1) falls into the 10dp branch.
        if (helper.getAdapterPosition() == 0) {
            layoutParams.bottomMargin = DensityUtils.dp2px(getContext(), 2);
        } else {
            layoutParams.bottomMargin = DensityUtils.dp2px(getContext(), 10);
        }
    }
}
