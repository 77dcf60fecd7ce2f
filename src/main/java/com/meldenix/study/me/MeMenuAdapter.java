package com.meldenix.study.me;

import com.meldenix.model.me.MeMenuInfo;
import com.meldenix.study.R;
import com.meldenix.ui.CustomImageView;
import com.chad.library.a.a.b_2;
import com.chad.library.a.a.c_2;
import com.chad.library.a.a.d.a_2;

import java.util.List;

/**
 * Item types 1, 2 and -1 are paired in the constructor with the layouts me_head, me_vip and
 * item_me.
 */
public class MeMenuAdapter extends b_2<MeMenuInfo, c_2> {

    public MeMenuAdapter(List<MeMenuInfo> data) {
        super(data);
        //设置多类型代理
        a(new a_2<MeMenuInfo>() {
            @Override
            protected int a(MeMenuInfo entity) {
                //将数据源和每个子项的类型做唯一绑定
                return entity.getItemType();
            }
        });
        //给不同类型的数据源设置他对应的布局
        n().a(1, R.layout.me_head)
                .a(2, R.layout.me_vip)
                .a(-1, R.layout.item_me);

    }

    @Override
    protected void a(c_2 helper, MeMenuInfo item) {
        // Only type -1 rows receive an icon and title here. Rows of type 1 and 2 get no data from
        // this method.
        if (helper.getItemViewType() == -1) {
            CustomImageView imLeft = (CustomImageView) helper.a(R.id.item_me_im_left);
            imLeft.setUrl(item.getIcon());
            helper.a(R.id.item_me_tv_title,item.getMenu_name());
        }
    }
}
