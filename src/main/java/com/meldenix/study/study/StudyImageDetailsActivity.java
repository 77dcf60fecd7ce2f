/*
 * Shows a vertical list of images whose URLs arrive as a JSON string array in the "urls" intent
 * extra, under the title "查看详情". initView binds the views and sets up the back button and layout
 * manager. initData then parses the extra and hands the URL list to the image adapter. When the
 * extra is missing or empty, the list is left without an adapter and stays blank.
 */
package com.meldenix.study.study;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldenix.study.R;
import com.meldenix.study.base.BaseActivity;
import com.meldenix.study.course.CourseOutlineImageAdapter;
import com.meldenix.util.json.JsonUtil;

import java.util.Arrays;

public class StudyImageDetailsActivity extends BaseActivity {

    @BindView(R.id.iv_actionbar_back)
    ImageView ivActionbarBack;
    @BindView(R.id.tv_actionbar_title)
    TextView tvActionbarTitle;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    @Override
    protected void initView() {
        // Must run before the bound fields below are used, or they are still null.
        ButterKnife.bind(this);
        ivActionbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvActionbarTitle.setText("查看详情");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerview.setLayoutManager(layoutManager);
    }

    @Override
    protected void initData() {
        String imageUrls = getIntent().getStringExtra("urls");
        if (!TextUtils.isEmpty(imageUrls)) {
            // The extra must be a JSON array of strings, for example ["a.jpg","b.jpg"], which
            // becomes a two-item list.
            String[] urls = JsonUtil.fromJson(imageUrls, String[].class);
            CourseOutlineImageAdapter adapter = new CourseOutlineImageAdapter(Arrays.asList(urls));
            recyclerview.setAdapter(adapter);
            recyclerview.setAdapter(adapter);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_study_image_details;
    }
}
