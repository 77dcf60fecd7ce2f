/*
 * Full-screen swipe viewer for album photos. initData reads the photo list and starting index from
 * the Intent extras "data" and "position", builds a ClassPhotoPagerAdapter, jumps to that index
 * and keeps the "n/total" title in step as pages change. The back button and a tap on a photo,
 * reported through PhotoTapListener.onTap, both close the screen with finishWithAnimation.
 * initView also makes the status bar transparent so the pages draw under it.
 */
package com.meldenix.study.travel;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldenix.model.activityiclass.ClassPhotoDetailsBean;
import com.meldenix.study.R;
import com.meldenix.study.base.BaseActivity;
import com.meldenix.util.ListUtils;
import com.luck.picture.lib.widget.PreviewViewPager;

import java.util.List;

public class ImagePreviewActivity extends BaseActivity implements View.OnClickListener, ClassPhotoPagerAdapter.PhotoTapListener {

    @BindView(R.id.iv_actionbar_back)
    ImageView ivActionbarBack;
    @BindView(R.id.picture_title)
    TextView pictureTitle;
    @BindView(R.id.preview_pager)
    PreviewViewPager previewPager;
    private ClassPhotoPagerAdapter previewAdapter;
    /**
     * Zero-based index of the page shown; the title adds one, so index 2 of 5 photos shows "3/5".
     */
    private int position;
    private List<ClassPhotoDetailsBean> photos;

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        ivActionbarBack.setOnClickListener(this);
        setTranslucentStatusBar();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_image_preview;
    }

    @Override
    protected void initData() {
        if (getIntent() != null){
            // The extra must hold a Serializable list of ClassPhotoDetailsBean; the cast is
            // unchecked.
            photos = (List<ClassPhotoDetailsBean>) getIntent().getSerializableExtra("data");
            // Defaults to the first page when the extra is absent.
            position = getIntent().getIntExtra("position",0);
            setupPager();

            previewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    ImagePreviewActivity.this.position = position;
                    pictureTitle.setText((ImagePreviewActivity.this.position +1) + "/" + photos.size());
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    private void setupPager() {
        // An empty or null list leaves the pager without an adapter and the title unset.
        if (!ListUtils.isEmpty(photos)){
            pictureTitle.setText((position + 1 ) + "/" + photos.size());
            previewAdapter = new ClassPhotoPagerAdapter(photos,this);
            previewPager.setAdapter(previewAdapter);
            // This comes after setAdapter, since the pager has no pages to move to before an
            // adapter is set.
            previewPager.setCurrentItem(position);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_actionbar_back:
                finishWithAnimation();
                break;
        }
    }

    @Override
    public void onTap() {
        finishWithAnimation();
    }

    protected void setTranslucentStatusBar() {
        // 5.0以上系统状态栏透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            // Translucent status bar
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // LAYOUT_FULLSCREEN with LAYOUT_STABLE lets the content extend under the status bar
            // while the insets it reports stay fixed.
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // setStatusBarColor only takes effect when the window draws the system bar
            // backgrounds.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 版本大于等于 Android 4.4 的系统如果需要状态栏透明的话，需要此属性
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
