/*
 * Shows a profile form (avatar, nickname, gender, birthday), pre-fills it from the server, and
 * submits it. initView binds the views and reads the fromType extra. initData then creates the API
 * helpers, readies the shared upload composer and the date picker, selects gender 1 by default and
 * starts loadProfile. On commit, a newly picked local avatar is first uploaded: an upload auth
 * request runs, then the composer upload, whose success callback calls submitProfile; otherwise
 * submitProfile runs directly. The avatarPath, avatarUrl and sex fields carry state across these
 * asynchronous steps. The loading dialog opened on commit is dismissed when auth, upload start,
 * upload or submit fails, and when submit succeeds.
 */
package com.meldenix.study.account;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aliyun.qupai.editor.AliyunIVodCompose;
import com.aliyun.qupai.editor.impl.AliyunVodCompose;
import com.meldenix.model.me.MyUserInfo;
import com.meldenix.model.me.MyUserInfoBean;
import com.meldenix.model.svideo.LittleImageUploadAuthInfo;
import com.meldenix.study.R;
import com.meldenix.study.api.LoginApi;
import com.meldenix.study.api.MeApi;
import com.meldenix.study.api.SvideoApi;
import com.meldenix.study.base.BaseActivity;
import com.meldenix.study.bus.EventBusHelper;
import com.meldenix.study.event.ProfileUpdatedEvent;
import com.meldenix.study.dialog.LoadingDialogManager;
import com.meldenix.study.dialog.ShortPhotoDialog;
import com.meldenix.study.home.HomeActivity;
import com.meldenix.study.prefs.AppInfoStore;
import com.meldenix.study.prefs.UserInfoStore;
import com.meldenix.study.shortvideo.ComposeHolder;
import com.meldenix.study.shortvideo.GlideImageEngine;
import com.meldenix.study.util.ActivityStack;
import com.meldenix.study.util.ToastUtil;
import com.meldenix.ui.CustomImageView;
import com.meldenix.util.DateUtils;
import com.meldenix.util.Logger;
import com.meldenix.util.callback.RequestCallback;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.SdkVersionUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 首次登录引导页面
 */
public class LoginFirstGuideActivity extends BaseActivity implements View.OnClickListener {

    // 顶部返回按钮
    @BindView(R.id.iv_actionbar_back)
    ImageView ivActionbarBack;
    // 顶部标题
    @BindView(R.id.tv_actionbar_title)
    TextView tvActionbarTitle;
    // 男孩按钮
    @BindView(R.id.iv_choose_sex_boy)
    ImageView ivChooseSexBoy;
    // 女孩按钮
    @BindView(R.id.iv_choose_sex_girl)
    ImageView ivChooseSexGirl;
    // 男孩文字
    @BindView(R.id.tv_choose_sex_boy)
    TextView tvChooseSexBoy;
    // 女孩文字
    @BindView(R.id.tv_choose_sex_girl)
    TextView tvChooseSexGirl;
    // 头像
    @BindView(R.id.iv_edit_child_profile_avatar)
    CustomImageView ivEditChildProfileAvatar;
    // 姓名
    @BindView(R.id.et_edit_child_profile_name)
    EditText etEditChildProfileName;
    // 生日
    @BindView(R.id.tv_edit_child_profile_birth)
    TextView tvEditChildProfileBirth;
    // 提交按钮
    @BindView(R.id.tv_commit)
    TextView tvCommit;

    // 生日选择容器
    @BindView(R.id.ll_edit_child_profile_birth_container)
    LinearLayout llEditChildProfileBirthContainer;

    /**
     * Holds 0 only until setSex first runs; initData calls setSex(1), so the commit check for 0
     * normally never fires. submitProfile sends this value as a decimal string.
     */
    private int sex = 0; // 0: 未知 1：男 2：女

    // 出生日期选择器
    private TimePickerView birthPicker;
    // 网络请求接口
    private LoginApi profileRepository;
    // 用户资料
    private MyUserInfo userInfo;
    // 用户信息网络请求
    private MeApi userInfoRepository;
    // 头像图片选择对话框
    private ShortPhotoDialog photoDialog;
    // 图片上传凭证请求
    private SvideoApi uploadRepository;
    // 图片上传管理器
    private AliyunVodCompose vodCompose;
    // 头像本地路径
    private String avatarPath;
    // 头像网络地址
    private String avatarUrl;
    // 页面来源类型
    private int fromType;

    // 用户信息变化标记
    private boolean profileEdited = false;

    @Override
    protected int getContentView() {
        return R.layout.activity_login_first_guide;
    }

    @Override
    protected void initView() {
        // ButterKnife.bind must run first: it fills the @BindView fields that the listener
        // registrations below dereference.
        ButterKnife.bind(this);
        // 注册各控件
        this.ivActionbarBack.setOnClickListener(this);
        this.ivEditChildProfileAvatar.setOnClickListener(this);
        this.llEditChildProfileBirthContainer.setOnClickListener(this);
        this.ivChooseSexBoy.setOnClickListener(this);
        this.ivChooseSexGirl.setOnClickListener(this);
        this.tvCommit.setOnClickListener(this);

        this.tvActionbarTitle.setText("编辑资料");
        // fromType stays 0 when no extras are passed; onBackPressed allows leaving only for 2, and
        // goHomeOrExit forces the home screen for 1.
        if (this.getIntent().getExtras() != null) {
            fromType = this.getIntent().getExtras().getInt("fromType");
        }
    }

    @Override
    protected void initData() {
        this.profileRepository = new LoginApi(this);
        this.userInfoRepository = new MeApi(this);
        this.uploadRepository = new SvideoApi(this);
        // The composer comes from ComposeHolder and is initialised here, before commit can start
        // any upload through uploadAvatar.
        this.vodCompose = ComposeHolder.INSTANCE.getCompose();
        this.vodCompose.init(this);
        // 设置出生日期选择器
        this.initBirthPicker();
        // 默认选择男孩
        this.setSex(1);
        // 加载用户资料
        this.loadProfile();
    }

    @Override
    public void onClick(View v) {
        // Each selection control sets profileEdited before acting, and the commit validation uses
        // that flag; typing in the name field does not set it, so name edits are detected by
        // comparing against the loaded nickname instead.
        switch (v.getId()) {
            case R.id.iv_actionbar_back:
                // 返回
                this.onBackPressed();
                break;
            case R.id.iv_choose_sex_boy:
                this.profileEdited = true;
                this.setSex(1);
                break;
            case R.id.iv_choose_sex_girl:
                this.profileEdited = true;
                this.setSex(2);
                break;
            case R.id.iv_edit_child_profile_avatar:
                this.profileEdited = true;
                this.showAvatarDialog();
                break;
            case R.id.ll_edit_child_profile_birth_container:
                this.profileEdited = true;
                //显示生日选择器
                if (birthPicker != null) birthPicker.show(v);
                break;
            case R.id.tv_commit:
                //提交表单
                String commitErrMsg = "";
                if (TextUtils.isEmpty(avatarPath)) {
                    commitErrMsg = "请设置头像";
                }
                if (sex == 0) {
                    commitErrMsg = "请设置性别";
                }
                if (TextUtils.isEmpty(etEditChildProfileName.getText().toString())) {
                    commitErrMsg = "请设置昵称";
                }
                if (TextUtils.isEmpty(tvEditChildProfileBirth.getText().toString())) {
                    commitErrMsg = "请设置生日";
                }
                // When no selection control was touched and the field still equals the loaded
                // nickname, commit is refused even if every field is filled. This check runs last,
                // so its message replaces any earlier one.
                if (!profileEdited) {
                    if (userInfo != null) {
                        if (etEditChildProfileName.getText().toString().equals(userInfo.getNickname())) {
                            commitErrMsg = "未做任何修改，暂时无法提交";
                        }
                    }
                }
                if (!TextUtils.isEmpty(commitErrMsg)) {
                    ToastUtil.showShortToast(this, commitErrMsg);
                    return;
                }
                //展示进度条
                LoadingDialogManager.getInstance().show(this, null, getString(R.string.loading));
                // avatarPath is "123" after loadProfile found a server avatar, so only a path
                // picked in onActivityResult triggers an upload; otherwise the server URL already
                // in avatarUrl is submitted unchanged.
                if (!TextUtils.isEmpty(avatarPath) && !avatarPath.equals("123")) {
                    // 此时上传头像
                    uploadAvatar();
                } else {
                    // 此时直接提交
                    submitProfile();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 加载用户信息
     */
    public void loadProfile() {
        // Failures are ignored, leaving the form empty apart from the default gender.
        this.userInfoRepository.getMyUserInfo(new RequestCallback() {
            @Override
            public boolean onIntercept() {
                return false;
            }

            @Override
            public void onSuccess(Object data) {
                this.onProfileLoaded((MyUserInfoBean) data);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
            }

            void onProfileLoaded(MyUserInfoBean data) {
                if (data != null && data.getPrivate_info() != null) {
                    LoginFirstGuideActivity.this.userInfo = data.getPrivate_info();
                    if (!TextUtils.isEmpty(LoginFirstGuideActivity.this.userInfo.getHeadimgurl())) {
                        LoginFirstGuideActivity.this.avatarUrl = LoginFirstGuideActivity.this.userInfo.getHeadimgurl();
                        // Marks the avatar as already present so the commit check passes without
                        // an upload; a later pick in onActivityResult replaces the marker with a
                        // real file path.
                        LoginFirstGuideActivity.this.avatarPath = "123";
                        LoginFirstGuideActivity.this.ivEditChildProfileAvatar.loadRoundedUrl(LoginFirstGuideActivity.this.userInfo.getHeadimgurl(), 40.0F, R.drawable.child_edit_avatar_circle_icon);
                    }
                    if (!TextUtils.isEmpty(LoginFirstGuideActivity.this.userInfo.getNickname())) {
                        LoginFirstGuideActivity.this.etEditChildProfileName.setText(LoginFirstGuideActivity.this.userInfo.getNickname());
                        // Places the cursor after the pre-filled nickname.
                        LoginFirstGuideActivity.this.etEditChildProfileName.setSelection(LoginFirstGuideActivity.this.userInfo.getNickname().length());
                    }
                    if (!TextUtils.isEmpty(LoginFirstGuideActivity.this.userInfo.getBirthday())) {
                        LoginFirstGuideActivity.this.tvEditChildProfileBirth.setText(LoginFirstGuideActivity.this.userInfo.getBirthday());
                    }
                    if (!TextUtils.isEmpty(LoginFirstGuideActivity.this.userInfo.getGender())) {
                        // Any non-empty gender other than "1" selects 2.
                        LoginFirstGuideActivity.this.setSex(LoginFirstGuideActivity.this.userInfo.getGender().equals("1") ? 1 : 2);
                    }
                }
            }
        });
    }

    /**
     * 提交用户资料
     */
    private void submitProfile() {
        final String nickname = etEditChildProfileName.getText().toString();
        // Built by string concatenation, so sex 1 is sent as "1".
        String genderStr = "" + sex;
        String birthday = tvEditChildProfileBirth.getText().toString();
        // init_age comes from the loaded profile; "0" is sent when loadProfile has not filled
        // userInfo.
        String initAge = "0";
        if (this.userInfo != null) {
            initAge = this.userInfo.getInit_age();
        }
        // avatarUrl is either the server avatar from loadProfile or the image URL that
        // uploadAvatar stored once the upload started.
        this.profileRepository.updateUserInfo(genderStr, birthday, this.avatarUrl, nickname, initAge, new RequestCallback() {
            @Override
            public boolean onIntercept() {
                return false;
            }

            @Override
            public void onSuccess(Object data) {
                this.onSubmitSuccess((MyUserInfoBean) data);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                LoadingDialogManager.getInstance().dismiss();
                ToastUtil.showShortToast(LoginFirstGuideActivity.this, errMsg);
            }

            void onSubmitSuccess(MyUserInfoBean data) {
                LoadingDialogManager.getInstance().dismiss();
                //保存用户头像
                UserInfoStore.getInstance().setHeadImage(LoginFirstGuideActivity.this.avatarUrl);
                //保存用户昵称
                UserInfoStore.getInstance().setNickName(nickname);
                // 发送资料更新事件
                EventBusHelper.getInstance().post(new ProfileUpdatedEvent());
                goHomeOrExit();
            }
        });
    }

    /**
     * 设置性别
     */
    private void setSex(int sex) {
        this.sex = sex;
        // Only 1 styles the boy controls as selected; every other value, including 0, styles the
        // girl controls as selected. The first colour marks the selected label and the second the
        // other label.
        if (this.sex == 1) {
            this.ivChooseSexBoy.setImageResource(R.drawable.boy_sel);
            this.tvChooseSexBoy.setTextColor(Color.parseColor("#343233"));
            this.tvChooseSexGirl.setTextColor(Color.parseColor("#969696"));
            this.ivChooseSexGirl.setImageResource(R.drawable.girl_nor);
        } else {
            this.ivChooseSexBoy.setImageResource(R.drawable.boy_nor);
            this.ivChooseSexGirl.setImageResource(R.drawable.girl_sel);
            this.tvChooseSexGirl.setTextColor(Color.parseColor("#343233"));
            this.tvChooseSexBoy.setTextColor(Color.parseColor("#969696"));
        }
    }

    /**
     * 初始化生日选择控件
     */
    private void initBirthPicker() {
        // 控件默认选中日期
        Calendar selected = Calendar.getInstance();
        // 设置可选日期开始范围
        Calendar start = Calendar.getInstance();
        // 设置可选日期结束范围
        Calendar end = Calendar.getInstance();
        // 设置可选日期开始范围为当前日期二十年内
        start.add(Calendar.YEAR, -20);
        // The pickable range runs from 20 years before today up to today, with today preselected;
        // opened in year Y, the earliest date is the same day in Y-20. The type flags show only
        // year, month and day, and a choice is written as yyyy-MM-dd into the birthday field that
        // commit validates.
        this.birthPicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                LoginFirstGuideActivity.this.tvEditChildProfileBirth.setText(DateUtils.formatDate(date, "yyyy-MM-dd"));
            }
        }).setType(new boolean[]{true, true, true, false, false, false}).setRangDate(start, end).setDate(selected).isDialog(true).build();
        // The picker is built as a dialog; its container is stretched to full width, and the
        // window is pinned to the bottom with a slide animation and a light dim.
        Dialog mDialog = this.birthPicker.getDialog();
        if (null != mDialog) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            this.birthPicker.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.1f);
            }
        }
    }

    /**
     * 展示头像图片选择对话框
     */
    private void showAvatarDialog() {
        // Created once and reused. onCamera opens the camera
        // and onGallery opens the gallery.
        if (photoDialog == null) {
            photoDialog = new ShortPhotoDialog(this);
            photoDialog.setPhotoListener(new ShortPhotoDialog.PhotoListener() {
                        @Override
                        public void onCamera() {
                            openCamera();
                        }

                        @Override
                        public void onGallery() {
                            openGallery();
                        }
                    }
            );
        }
        // Prevents a second show call on the same dialog when the avatar is tapped repeatedly.
        if (!photoDialog.isShowing()) {
            photoDialog.show();
        }
    }

    /**
     * 打开相册
     */
    private void openGallery() {
        // Uses single selection with direct return and cropping, so onActivityResult receives one
        // item whose cut path holds the cropped image. The in-gallery camera entry is hidden;
        // openCamera is the separate route.
        PictureSelector.create(LoginFirstGuideActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideImageEngine.getInstance())
                .theme(R.style.picture_WeChat_style)
                .isWeChatStyle(true)
                .isMaxSelectEnabledMask(true)
                .imageSpanCount(4)
                .isReturnEmpty(false)
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .selectionMode(PictureConfig.SINGLE)
                .isSingleDirectReturn(true)
                .isPreviewImage(true)
                .isCamera(false)
                .isZoomAnim(true)
                .isEnableCrop(true)
                .isCompress(true)
                .compressQuality(80)
                .hideBottomControls(true)
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(true)
                .showCropFrame(false)
                .showCropGrid(false)
                .isDragFrame(true)
                .cutOutQuality(90)
                .minimumCompressSize(100)
                .forResult(PictureConfig.CHOOSE_REQUEST);

    }

    /**
     * 打开相机
     */
    private void openCamera() {
        // Uses the same request code and the same crop and compression settings as openGallery, so
        // both routes end in the same onActivityResult branch.
        PictureSelector.create(LoginFirstGuideActivity.this)
                .openCamera(PictureMimeType.ofImage())
                .imageEngine(GlideImageEngine.getInstance())
                .theme(R.style.picture_WeChat_style)
                .isWeChatStyle(true)
                .isUseCustomCamera(false)
                .isPreviewImage(true)
                .isEnableCrop(true)
                .isCompress(true)
                .compressQuality(80)
                .hideBottomControls(true)
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(true)
                .showCropFrame(false)
                .showCropGrid(false)
                .isDragFrame(true)
                .cutOutQuality(90)
                .minimumCompressSize(100)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers return a different result code and leave avatarPath unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // Takes the crop output of the single returned item; replacing "123" here is
                    // what makes commit upload this file.
                    this.avatarPath = selectList.get(0).getCutPath();
                    this.ivEditChildProfileAvatar.loadRoundedUrl(this.avatarPath, 40.0F, R.drawable.child_edit_avatar_circle_icon);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 上传本地头像到阿里云
     */
    private void uploadAvatar() {
        // Runs in two asynchronous steps: it fetches upload auth from the server, then hands the
        // file, address and auth to the composer; submitProfile runs later from
        // uploadCallback.onUploadSucceed.
        Logger.error("startImageUpload");
        uploadRepository.getLittleImageUploadAuth(new RequestCallback<LittleImageUploadAuthInfo>() {
            @Override
            public void onSuccess(LittleImageUploadAuthInfo data) {
                this.onUploadAuth(data);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                ToastUtil.showShortToast(LoginFirstGuideActivity.this, "上传图片失败,请重试");
                LoadingDialogManager.getInstance().dismiss();
            }

            void onUploadAuth(LittleImageUploadAuthInfo data) {
                // A missing response or composer, or empty auth, counts as failure and closes the
                // loading dialog.
                if (data != null && vodCompose != null && data.getResponse() != null && !TextUtils.isEmpty(data.getResponse().getUploadAuth())) {
                    int code = vodCompose.uploadImageWithVod(avatarPath, data.getResponse().getUploadAddress(), data.getResponse().getUploadAuth(), uploadCallback);
                    // A negative code means the upload did not start. Otherwise avatarUrl is set
                    // now, before the upload finishes, so submitProfile reads it when
                    // uploadCallback reports success.
                    if (code < 0) {
                        ToastUtil.showShortToast(LoginFirstGuideActivity.this, "上传图片失败,请重试");
                        LoadingDialogManager.getInstance().dismiss();
                    } else {
                        avatarUrl = data.getResponse().getImageURL();
                    }
                } else {
                    ToastUtil.showShortToast(LoginFirstGuideActivity.this, "上传图片失败,请重试");
                    LoadingDialogManager.getInstance().dismiss();
                }
            }


            @Override
            public boolean onIntercept() {
                return false;
            }
        });
    }


    @Override
    public void onBackPressed() {

        // Only fromType 2 lets the user leave; every other value, including the default 0, keeps
        // the page open and shows a toast. The back arrow goes through this same check.
        if (this.fromType == 2) {
            this.finishWithAnimation();
        } else {
            ToastUtil.showShortToast(this, "请完善宝贝资料");
        }
    }

    /**
     * Receives composer upload events: success continues the commit chain into submitProfile,
     * failure closes the dialog, and the retry and token-expiry callbacks do nothing, leaving the
     * loading dialog open.
     */
    private final AliyunIVodCompose.AliyunIVodUploadCallBack uploadCallback = new AliyunIVodCompose.AliyunIVodUploadCallBack() {
        @Override
        public void onUploadProgress(long uploaded, long total) {
            Logger.error("onUploadProgress, " + uploaded + ", msg:" + total);
        }

        @Override
        public void onUploadSucceed() {
            // 上传成功，提交资料
            submitProfile();
        }

        @Override
        public void onUploadFailed(String code, String message) {
            // 上传失败,请重试
            LoadingDialogManager.getInstance().dismiss();
            ToastUtil.showShortToast(LoginFirstGuideActivity.this, "上传图片失败,请重试");
        }

        @Override
        public void onUploadRetry(String code, String message) {

        }

        @Override
        public void onUploadRetryResume() {

        }

        @Override
        public void onUploadTokenExpired() {

        }
    };

    /**
     * 完善宝贝资料后跳转首页
     */
    private void goHomeOrExit() {
        // Opens the home screen on first install or when fromType is 1, and clears the
        // first-install flag so later visits only finish; in every case this page then finishes.
        if (AppInfoStore.getInstance().isFirstInstall() || fromType == 1) {
            AppInfoStore.getInstance().setFirstInstall(false);
            Intent intent = new Intent(this, HomeActivity.class);
            ActivityStack.getInstance().startActivityWithAnim(this, intent);

        }
        finishWithAnimation();
    }
}
