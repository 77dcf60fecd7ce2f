/*
 * Shows up to three recommended courses, each as a picture tile with a check box, and lets the
 * user claim the checked ones. initData reads a RecommendBean and a sex code from the launching
 * intent, sizes and fills one tile per list entry, and routes every click to onClick. Tapping a
 * picture toggles its check box, and the recommend button sends the checked course ids through
 * RecommendApi. Back, both action-bar buttons, an empty selection and a successful claim share one
 * exit: if the session reports logged in, the flag is cleared and HomeActivity is started, then
 * this screen finishes.
 */
package com.meldenix.study.account;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldenix.util.DensityUtils;
import com.meldenix.util.callback.RequestCallback;
import com.meldenix.model.RecommendBean;
import com.meldenix.model.Response;
import com.meldenix.study.R;
import com.meldenix.study.api.RecommendApi;
import com.meldenix.study.base.BaseActivity;
import com.meldenix.study.home.HomeActivity;
import com.meldenix.study.manager.SessionManager;
import com.meldenix.study.util.ActivityStack;
import com.meldenix.study.util.ApiUrls;
import com.meldenix.study.util.ToastUtil;
import com.meldenix.ui.CustomImageView;

public class LoginRecommendActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.iv_actionbar_back)
    ImageView ivActionbarBack;
    @BindView(R.id.tv_actionbar_title)
    TextView tvActionbarTitle;
    @BindView(R.id.tv_actionbar_right)
    TextView tvActionbarRight;
    @BindView(R.id.item_three_image)
    CustomImageView itemThreeImage;
    @BindView(R.id.item_three_image_two)
    CustomImageView itemThreeImageTwo;
    @BindView(R.id.item_three_image_three)
    CustomImageView itemThreeImageThree;
    @BindView(R.id.tv_recommend_course)
    TextView tvRecommendCourse;
    @BindView(R.id.iv_choose_sex_boy)
    ImageView ivChooseSexBoy;
    @BindView(R.id.iv_choose_sex_tips)
    TextView ivChooseSexTips;
    @BindView(R.id.im_three_check)
    CheckBox imThreeCheck;
    @BindView(R.id.im_three_check_two)
    CheckBox imThreeCheckTwo;
    @BindView(R.id.im_three_check_three)
    CheckBox imThreeCheckThree;
    @BindView(R.id.rl_recommend_two)
    RelativeLayout rlRecommendTwo;
    @BindView(R.id.rl_recommend_three)
    RelativeLayout rlRecommendThree;
    /**
     * Set once in initData from the intent extras. onClick indexes its recommend list by tile
     * position, so tile n stands for entry n.
     */
    private RecommendBean recommendBean;
    /**
     * 1 picks the boy icon and 2 the girl icon; any other value keeps whatever image the layout
     * sets.
     */
    private int sexType;
    private RecommendApi recommendApi;
    private View actionBar;

    @Override
    protected int getContentView() {
        return R.layout.activity_login_recommend;
    }

    /**
     * setElevation is an API 21 call, hence the annotation; zero elevation removes the action
     * bar's shadow.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void initView() {
        // Fills every @BindView field through the generated LoginRecommendActivity_ViewBinding;
        // until then those fields are null.
        ButterKnife.bind(this);
        actionBar = findViewById(R.id.action_bar);
        actionBar.setElevation(0);
    }

    @Override
    protected void initData() {
        tvActionbarTitle.setText("");
        tvActionbarRight.setVisibility(View.VISIBLE);
        tvActionbarRight.setOnClickListener(this);
        ivActionbarBack.setOnClickListener(this);
        tvRecommendCourse.setOnClickListener(this);
        itemThreeImage.setOnClickListener(this);
        itemThreeImageTwo.setOnClickListener(this);
        itemThreeImageThree.setOnClickListener(this);
        // Requires the intent to carry extras holding a parcelable under "recommendBean" and an
        // int under "sexType". A missing int reads as 0, which keeps the default icon.
        recommendBean = getIntent().getExtras().getParcelable("recommendBean");
        sexType = getIntent().getExtras().getInt("sexType");
        if (!TextUtils.isEmpty(recommendBean.getRecommend_text())) {
            ivChooseSexTips.setText(recommendBean.getRecommend_text());
        } else {
            ivChooseSexTips.setVisibility(View.GONE);
        }
        if (sexType == 1) {
            ivChooseSexBoy.setImageResource(R.drawable.choose_sex_boy_icon);
        } else if (sexType == 2) {
            ivChooseSexBoy.setImageResource(R.drawable.choose_sex_girl_icon);
        }


        // Tile height is a third of the screen width less two 10dp gaps, times 4/3. For example,
        // 1080 px at 3x density gives (1080 - 60) / 3 = 340, then * 4 = 1360, then / 3f = 453.3,
        // which the int cast stores as 453.
        float itemWidth = (ApiUrls.screenWidth - DensityUtils.dp2px(this, 10) * 2) / 3 * 4 / 3f;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) itemThreeImage.getLayoutParams();
        layoutParams.height = (int) itemWidth;
        // The first two tiles get a 10dp right margin and the third none, which spaces three tiles
        // with the two gaps counted in itemWidth.
        layoutParams.rightMargin = DensityUtils.dp2px(this, 10);
        itemThreeImage.setLayoutParams(layoutParams);
        // The first entry is read without a size check, so the list must hold at least one course.
        itemThreeImage.loadRoundedUrl(recommendBean.getRecommend_list().get(0).getCourse_pic(), 4, R.drawable.default_img_43);
        RelativeLayout.LayoutParams checkLayoutParams = (RelativeLayout.LayoutParams) imThreeCheck.getLayoutParams();
        checkLayoutParams.rightMargin = DensityUtils.dp2px(this, 20);
        imThreeCheck.setLayoutParams(checkLayoutParams);
        itemThreeImage.setOnClickListener(this);
        // Each further row is made visible and filled only when the list has an entry for it, so
        // the index read inside the block exists.
        if (recommendBean.getRecommend_list().size() > 1) {
            rlRecommendTwo.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParamsTwo = (RelativeLayout.LayoutParams) itemThreeImageTwo.getLayoutParams();
            layoutParamsTwo.height = (int) itemWidth;
            layoutParamsTwo.rightMargin = DensityUtils.dp2px(this, 10);
            itemThreeImageTwo.setLayoutParams(layoutParamsTwo);
            itemThreeImageTwo.loadRoundedUrl(recommendBean.getRecommend_list().get(1).getCourse_pic(), 4, R.drawable.default_img_43);
            RelativeLayout.LayoutParams checkLayoutParamsTwo = (RelativeLayout.LayoutParams) imThreeCheckTwo.getLayoutParams();
            checkLayoutParamsTwo.rightMargin = DensityUtils.dp2px(this, 20);
            imThreeCheckTwo.setLayoutParams(checkLayoutParamsTwo);
            itemThreeImageTwo.setOnClickListener(this);
        }
        if (recommendBean.getRecommend_list().size() > 2) {
            rlRecommendThree.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParamsThree = (RelativeLayout.LayoutParams) itemThreeImageThree.getLayoutParams();
            layoutParamsThree.height = (int) itemWidth;
            layoutParamsThree.rightMargin = DensityUtils.dp2px(this, 0);
            itemThreeImageThree.setLayoutParams(layoutParamsThree);
            itemThreeImageThree.loadRoundedUrl(recommendBean.getRecommend_list().get(2).getCourse_pic(), 4, R.drawable.default_img_43);
            RelativeLayout.LayoutParams checkLayoutParamsThree = (RelativeLayout.LayoutParams) imThreeCheckThree.getLayoutParams();
            checkLayoutParamsThree.rightMargin = DensityUtils.dp2px(this, 10);
            imThreeCheckThree.setLayoutParams(checkLayoutParamsThree);
            itemThreeImageThree.setOnClickListener(this);
        }
    }

    /**
     * Also reached from the back arrow and the right action-bar text. The login flag is cleared
     * before HomeActivity starts, so a later pass through this exit only finishes the screen.
     */
    @Override
    public void onBackPressed() {
        if (SessionManager.getInstance().isLogin()) {
            SessionManager.getInstance().setLogin(false);
            Intent intent = new Intent(this, HomeActivity.class);
            ActivityStack.getInstance().startActivityWithAnim(this, intent);
        }
        finishWithAnimation();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_actionbar_back:
            case R.id.tv_actionbar_right:
                onBackPressed();
                break;
            case R.id.tv_recommend_course:
                recommendApi = new RecommendApi(this);
                // Each checked tile appends its course id and a dash, so ids follow tile order.
                // Checking tiles one and three with ids 12 and 40 gives "12-40-", and the trailing
                // dash is cut below to send "12-40".
                StringBuilder builder = new StringBuilder();
                if (imThreeCheck.isChecked()) {
                    builder.append(recommendBean.getRecommend_list().get(0).getCourse_id() + "-");
                }
                if (imThreeCheckTwo.isChecked()) {
                    builder.append(recommendBean.getRecommend_list().get(1).getCourse_id() + "-");
                }
                if (imThreeCheckThree.isChecked()) {
                    builder.append(recommendBean.getRecommend_list().get(2).getCourse_id() + "-");
                }
                // With nothing checked, no request is made and the screen leaves by the same path
                // as back.
                if (TextUtils.isEmpty(builder)) {
                    if (SessionManager.getInstance().isLogin()) {
                        SessionManager.getInstance().setLogin(false);
                        Intent intent = new Intent(this, HomeActivity.class);
                        ActivityStack.getInstance().startActivityWithAnim(this, intent);
                    }
                    finishWithAnimation();
                } else {
                    // The builder is non-empty here and always ends with a dash, so dropping its
                    // last character leaves only ids and separators.
                    String courseIds = builder.substring(0, builder.length() - 1);
                    recommendApi.receiveCourses(courseIds, new RequestCallback<Response>() {
                        @Override
                        public void onFailure(int code, String msg) {
                            ToastUtil.show(LoginRecommendActivity.this, "领取失败了");
                        }

                        @Override
                        public void onSuccess(Response data) {
                            if (SessionManager.getInstance().isLogin()) {
                                SessionManager.getInstance().setLogin(false);
                                Intent intent = new Intent(LoginRecommendActivity.this, HomeActivity.class);
                                ActivityStack.getInstance().startActivityWithAnim(LoginRecommendActivity.this, intent);
                            }
                            finishWithAnimation();

                        }

                        @Override
                        public boolean onIntercept() {
                            return false;
                        }
                    });
                }

                break;
            // Tapping a picture flips its check box, and the recommend button reads the state of
            // those boxes.
            case R.id.item_three_image:
                imThreeCheck.setChecked(!imThreeCheck.isChecked());
                break;
            case R.id.item_three_image_two:
                imThreeCheckTwo.setChecked(!imThreeCheckTwo.isChecked());
                break;
            case R.id.item_three_image_three:
                imThreeCheckThree.setChecked(!imThreeCheckThree.isChecked());
                break;
        }
    }

}
