/*
 * Shows a category-selection dialog that inflates its layout, binds a list and its container
 * through ButterKnife, and narrows the container to the screen width minus 100dp.
 */
package com.meldenix.study.dialog;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldenix.study.R;
import com.meldenix.study.util.ApiUrls;
import com.meldenix.ui.dialog.BaseDialog;
import com.meldenix.util.DensityUtils;

/**
 * 选择分类dialog
 */
public class AgeCategoryDialog extends BaseDialog {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.ll_age)
    LinearLayout llAge;

    @Override
    protected void initView() {
        setContentView(R.layout.dialog_age_category_select);
        ButterKnife.bind(this);

        //设置宽度
        ViewGroup.LayoutParams params = llAge.getLayoutParams();
        // For example, a 1080px screen at density 3 gives 1080 - 300 = 780px.
        params.width = ApiUrls.screenWidth - DensityUtils.dp2px(context, 100);

        llAge.setLayoutParams(params);
    }

    /**
     * Protected, so only this package or a subclass can create it.
     */
    protected AgeCategoryDialog(Context context) {
        super(context);
    }

}
