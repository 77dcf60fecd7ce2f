/*
 * Builds a check-in post from text, a chosen circle, and either up to nine images or one video,
 * then uploads the media through the VOD compose and sends the post to the server. A tap on
 * publish checks the inputs, shows a loading dialog and, when the compose is idle, starts one of
 * two chains chosen by publishType. For images, startImageUpload fetches fresh auth for one index
 * and uploads it, and uploadCallback.onUploadSucceed moves on to the next index until submitPost
 * runs. For video, startVideoUpload fetches auth, keeps videoId, uploads, and success leads to
 * submitPost. PhotoResultCallback fills the adapter and sets publishType, and onStart, onStop and
 * onDestroy resume, pause and release the compose.
 */
package com.meldenix.study.shortvideo;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aliyun.qupai.editor.AliyunIVodCompose;
import com.aliyun.qupai.editor.impl.AliyunVodCompose;
import com.meldenix.model.Response;
import com.meldenix.model.svideo.CircleCategory;
import com.meldenix.model.svideo.LittleImageUploadAuthInfo;
import com.meldenix.model.svideo.LittleVideoUploadAuthInfo;
import com.meldenix.study.R;
import com.meldenix.study.api.SvideoApi;
import com.meldenix.study.base.BaseActivity;
import com.meldenix.study.bus.EventBusHelper;
import com.meldenix.study.event.TextPayload;
import com.meldenix.study.dialog.LoadingDialogManager;
import com.meldenix.study.dialog.ShortPhotoDialog;
import com.meldenix.study.util.ToastUtil;
import com.meldenix.util.ListUtils;
import com.meldenix.util.Logger;
import com.meldenix.util.callback.RequestCallback;
import com.meldenix.util.json.JsonUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.tools.ScreenUtils;
import com.luck.picture.lib.tools.SdkVersionUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ShortPublishActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_actionbar_back)
    ImageView ivActionbarBack;
    @BindView(R.id.tv_actionbar_title)
    TextView tvActionbarTitle;

    @BindView(R.id.edit_content)
    EditText editContent;
    @BindView(R.id.tv_num)
    TextView tvNum;

    @BindView(R.id.recycler)
    RecyclerView mRecyclerView;

    @BindView(R.id.rl_circle)
    RelativeLayout rlCircle;

    @BindView(R.id.tv_publish)
    TextView tvPublish;


    @BindView(R.id.tv_circle_name)
    TextView tvCircleName;

    /**
     * Holds the selected LocalMedia list, which decides what gets uploaded; image upload indexes
     * refer to positions in this list.
     */
    private PublishImageAdapter adapter;

    private SvideoApi api;

    /**
     * Passed to the adapter and the gallery picker. PhotoResultCallback later sets the adapter's
     * own limit to 1 or 9, but this field keeps its value.
     */
    private int maxSelectNum = 9;
    /**
     * Comes from the launch intent or from the circle picker result; publish is refused while it
     * is empty.
     */
    private String circleId;

    // 1：图片，2：视频
    private int publishType=1;
    /**
     * Position in adapter data of the image being uploaded; each publish resets it to 0.
     */
    private int uploadIndex;
    /**
     * One URL is appended each time an image upload starts, so the list follows upload order;
     * submitPost sends it as JSON.
     */
    private List<String> imageUrls = new ArrayList<>();
    /**
     * Set from the video auth response; used as the post's video id and to fetch new auth when the
     * token expires.
     */
    private String videoId;


    private AliyunVodCompose vodCompose;

    /**
     * Only ever set to true here, once any upload call returns a non-negative result; from then on
     * onStop pauses and onStart resumes the compose.
     */
    private boolean uploadStarted;

    /**
     * One callback is shared by every image and video upload, so its branches read publishType to
     * tell which chain is running.
     */
    private final AliyunIVodCompose.AliyunIVodUploadCallBack uploadCallback = new AliyunIVodCompose.AliyunIVodUploadCallBack() {
        @Override
        public void onUploadRetry(String code, String message) {

        }

        @Override
        public void onUploadRetryResume() {

        }

        @Override
        public void onUploadSucceed() {
            // Images upload one at a time. For example, with three images, the first success sets
            // uploadIndex to 1 and the second upload starts. After the third, uploadIndex is 3,
            // which is not less than 3, so submitPost runs. If the compose is no longer in the
            // image-uploading state, submitPost runs with the URLs gathered so far.
            if (publishType == 1) {
                uploadIndex++;
                if (vodCompose != null && vodCompose.getState() == AliyunIVodCompose.AliyunComposeState.STATE_IMAGE_UPLOADING && uploadIndex < adapter.getData().size()) {
                    startImageUpload(uploadIndex);
                } else {
                    //发布
                    submitPost();
                }
            } else if (publishType == 2) {
                //发布
                submitPost();
            }

        }

        @Override
        public void onUploadFailed(String code, String message) {
            // Only the dialog is closed; the next publish tap starts the chain again from index 0.
            LoadingDialogManager.getInstance().dismiss();
            Logger.error("ShortPublishActivity" + "onUploadFailed, errorCode:" + code + ", msg:" + message);
        }

        @Override
        public void onUploadProgress(long uploaded, long total) {

            Logger.error("ShortPublishActivity" + "onUploadProgress, " + uploaded + ", msg:" + total);

        }

        @Override
        public void onUploadTokenExpired() {
            // Released compose means the screen is gone, so nothing is refreshed.
            if (vodCompose == null) {
                return;
            }

            // Only the video chain refreshes auth, using the id saved in startVideoUpload; image
            // uploads get no refresh here.
            if (publishType == 2) {
                refreshVideoUploadAuth(videoId);
            }
        }

    };

    /**
     * Created on first use in showPhotoDialog and reused after that.
     */
    private ShortPhotoDialog photoDialog;

    /**
     * The adapter calls this when it asks for more media; it opens the camera/gallery choice.
     */
    private PublishImageAdapter.AddPhotoListener adapterListener = new PublishImageAdapter.AddPhotoListener() {
        @Override
        public void onAddPhoto() {
            showPhotoDialog();
        }
    };

    @Override
    protected int getContentView() {
        return R.layout.activity_short_publish;
    }

    @Override
    protected void initView() {

        // Fills the @BindView fields, so it has to run before any of those views is used below.
        ButterKnife.bind(this);

        tvActionbarTitle.setText("打卡");
        ivActionbarBack.setOnClickListener(this);
        rlCircle.setOnClickListener(this);


        // Caps input at 300 characters, the same limit the counter in textWatcher shows.
        editContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(300)});
        editContent.addTextChangedListener(textWatcher);

        // Four columns with 8dp gaps, matching the picker's four-per-row span.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this,
                4, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(4,
                ScreenUtils.dip2px(this, 8), false));
        adapter = new PublishImageAdapter(this, adapterListener);
        adapter.setSelectMax(maxSelectNum);
        mRecyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener((v, position) -> {
            previewMedia(v, position);
        });

        // The compose comes from a shared holder and is bound to this activity. onDestroy releases
        // it and nulls the field; a publish the server turns down releases it and binds it again.
        vodCompose = ComposeHolder.INSTANCE.getCompose();
        vodCompose.init(this);

        tvPublish.setOnClickListener(this);
    }

    /**
     * Looks up the tapped item and branches on its MIME type. Images open the full list in the
     * external previewer starting at the tapped position. Video plays a single file, and other
     * types do nothing. An empty list does nothing.
     */
    private void previewMedia(View v, int position) {
        List<LocalMedia> selectList = adapter.getData();
        if (selectList.size() > 0) {
            LocalMedia media = selectList.get(position);
            String pictureType = media.getMimeType();
            int mediaType = PictureMimeType.getMimeType(pictureType);
            switch (mediaType) {
                case PictureConfig.TYPE_IMAGE:
                    // 预览图片
                    PictureSelector.create(ShortPublishActivity.this)
                            .themeStyle(R.style.picture_WeChat_style)
                            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                            .isNotPreviewDownload(false)
                            .imageEngine(GlideImageEngine.getInstance())
                            .openExternalPreview(position, selectList);
                    break;
                case PictureConfig.TYPE_VIDEO:
                    // 预览视频
                    PictureSelector.create(ShortPublishActivity.this)
                            .themeStyle(R.style.picture_WeChat_style)
                            .externalPictureVideo(TextUtils.isEmpty(media.getAndroidQToPath()) ? media.getPath() : media.getAndroidQToPath());
                    break;
            }

        }
    }

    @Override
    protected void initData() {
        api = new SvideoApi(this);

        // Either extra may be missing. A missing circleId makes publish ask for a circle, and a
        // missing name shows the prompt text instead.
        circleId = getIntent().getStringExtra("circleId");
        String circleName = getIntent().getStringExtra("circleName");

        if (TextUtils.isEmpty(circleName)) {
            tvCircleName.setText("请选择圈子");
        } else {
            tvCircleName.setText("@" + circleName);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_actionbar_back:
                finish();
                break;
            case R.id.rl_circle:
                Intent intentSelect = new Intent(this, ShortCircleActivity.class);
                // Request code 1. onActivityResult tests the result code for 1 rather than this
                // request code.
                startActivityForResult(intentSelect, 1);
                break;
            case R.id.tv_publish:
                // Checks run in order: text, then media, then circle. The first one that fails
                // shows a toast and returns before the dialog is shown.
                if (TextUtils.isEmpty(editContent.getText().toString())) {
                    ToastUtil.showShortToast(this, "请输入打卡的内容");
                    return;
                }
                if (ListUtils.isEmpty(adapter.getData())) {
                    ToastUtil.showShortToast(this, "请选择发布的图片和视频");
                    return;
                }

                if(TextUtils.isEmpty(circleId)){

                    ToastUtil.showShortToast(this, "请选择发布的圈子");
                    return;
                }
                LoadingDialogManager.getInstance().show(this, null, "正在打卡...");

                AliyunIVodCompose.AliyunComposeState composeState = vodCompose.getState();
                Logger.error("ShortPublishActivity"+"currentType : "+publishType +"stateIdle：  "+composeState);
                // Uploads start only when the compose is idle or reports no state. Otherwise
                // nothing starts, and the dialog is closed again.
                if (vodCompose != null && (composeState == AliyunIVodCompose.AliyunComposeState.STATE_IDLE||composeState==null)) {



                    if (publishType == 1) {
                        // Starting again at index 0 with an empty list means a repeated publish
                        // does not carry URLs from an earlier attempt.
                        uploadIndex = 0;
                        imageUrls.clear();
                        startImageUpload(uploadIndex);
                    } else if (publishType == 2) {
                        startVideoUpload();
                    }

                } else {
                    LoadingDialogManager.getInstance().dismiss();
                }
                break;

        }
    }


    /**
     * Each image gets its own upload auth from the server. The URL in that response is recorded,
     * and the image is handed to the compose with the address and auth. The upload result arrives
     * in uploadCallback, which calls this again for the next index.
     */
    private void startImageUpload(final int index) {
        Logger.error("ShortPublishActivity" + "startImageUpload");
        api.getLittleImageUploadAuth(new RequestCallback<LittleImageUploadAuthInfo>() {
            @Override
            public void onSuccess(LittleImageUploadAuthInfo info) {

                // A response without upload auth is treated like a failed request: the dialog
                // closes and nothing is uploaded.
                if (info != null && vodCompose != null && info.getResponse() != null && !TextUtils.isEmpty(info.getResponse().getUploadAuth())) {

                    // On Android Q compression is off (see openGallery), so the transformed Q
                    // copy is uploaded. Older versions upload the compressed file.
                    String pic = SdkVersionUtils.isQ() ? adapter.getData().get(index).getAndroidQToPath() : adapter.getData().get(index).getCompressPath();

                    //开始上传图片
                    int ret = vodCompose.uploadImageWithVod(pic, info.getResponse().getUploadAddress(), info.getResponse().getUploadAuth(), uploadCallback);
                    // A negative return means the compose rejected the parameters. No URL is
                    // recorded, uploadStarted is left as it was, and the chain stops.
                    if (ret < 0) {
                        Logger.error("ShortPublishActivity" + "上传参数错误 " + adapter.getData().get(index));
                        LoadingDialogManager.getInstance().dismiss();
                    } else {
                        uploadStarted = true;
                        // Recorded when the upload starts, before the compose reports success.
                        imageUrls.add(info.getResponse().getImageURL());
                    }

                } else {
                    Logger.error("ShortPublishActivity" + "获取图片凭证失败了");
                    LoadingDialogManager.getInstance().dismiss();
                }
            }


            @Override
            public void onFailure(int code, String error) {
                Logger.error("ShortPublishActivity" + "获取图片凭证失败了" + error);
                LoadingDialogManager.getInstance().dismiss();
            }

            @Override
            public boolean onIntercept() {
                return false;
            }
        });

    }

    /**
     * Uses only the first item, since a video selection is capped at one. On Android Q the auth
     * request is made with the real path, while the upload uses the transformed copy.
     */
    private void startVideoUpload() {
        Logger.error("ShortPublishActivity" + "startVideoUpload");
        LocalMedia localMedia = adapter.getData().get(0);
        String path = SdkVersionUtils.isQ() ? localMedia.getRealPath() : localMedia.getPath();

        api.getLittleVideoUploadAuth(path, new RequestCallback<LittleVideoUploadAuthInfo>() {
            @Override
            public void onSuccess(LittleVideoUploadAuthInfo info) {
                if (info != null && vodCompose != null) {
                    // Saved before the upload starts so onUploadTokenExpired can ask for new auth
                    // by this id.
                    videoId = info.getResponse().getVideoId();
                    //开始上传视频
                    String pic = SdkVersionUtils.isQ() ? localMedia.getAndroidQToPath() : localMedia.getPath();

                    int ret = vodCompose.uploadVideoWithVod(pic, info.getResponse().getUploadAddress(), info.getResponse().getUploadAuth(), uploadCallback);
                    if (ret < 0) {
                        Logger.debug("ShortPublishActivity" + "上传参数错误 video path : " + localMedia.getPath());
                        LoadingDialogManager.getInstance().dismiss();
                    } else {
                        // Marks that onStop and onStart may now pause and resume this upload.
                        uploadStarted = true;
                    }

                } else {
                    Logger.error("ShortPublishActivity" + "获取视频凭证失败了");
                    LoadingDialogManager.getInstance().dismiss();
                }
            }

            @Override
            public void onFailure(int code, String error) {
                LoadingDialogManager.getInstance().dismiss();
                Logger.error("ShortPublishActivity" + error);

            }

            @Override
            public boolean onIntercept() {
                return false;
            }
        });

    }

    /**
     * Maps the screen's publishType to the server's post type the other way round: images (1) are
     * sent as "2" with the URL list as JSON and no video id, and video (2) is sent as "1" with
     * videoId and no images.
     */
    private void submitPost() {

        String type = "";
        String vid = "";
        String imgs = "";
        if (publishType == 1) {
            type = "2";
            vid = "";
            imgs = JsonUtil.toJson(imageUrls);
        } else if (publishType == 2) {

            type = "1";
            vid = videoId;
            imgs = "";
        }


        // Any publishType other than 1 or 2 leaves type empty, and no request is sent.
        if (TextUtils.isEmpty(type)) {
            return;
        }

        String topic = "";

        // The post carries the circle id, an empty topic, the text, the type, the image JSON and
        // the video id.
        api.publishLittleVideo( "" + circleId,
                topic, editContent.getText().toString(), type, imgs, vid, new RequestCallback<Response>() {
                    @Override
                    public void onSuccess(Response response) {
                        LoadingDialogManager.getInstance().dismiss();
                        // The compose is released whether or not the server accepts the post,
                        // unless onDestroy has already released it.
                        if (vodCompose != null) {
                            vodCompose.release();
                        }
                        // Only return code 0 counts as success. Only then is the event posted and
                        // the screen closed. Otherwise the screen stays, with the compose set up
                        // again for the next publish.
                        if (response.getReturn_code() == 0) {
                            ToastUtil.showShortToast(ShortPublishActivity.this, "打卡成功");
                            // The response is posted as JSON on the event bus before the screen
                            // closes.
                            EventBusHelper.getInstance().post(new TextPayload(JsonUtil.toJson(response)));
                            finish();
                        } else {
                            ToastUtil.showShortToast(ShortPublishActivity.this, "打卡失败");
                            if (vodCompose != null) {
                                vodCompose.init(ShortPublishActivity.this);
                            }
                        }

                    }

                    @Override
                    public void onFailure(int code, String error) {

                        LoadingDialogManager.getInstance().dismiss();
                        Logger.error("ShortPublishActivity" + "videoPublish" + error);

                        // The screen stays, so the released compose is set up again for the next
                        // publish.
                        if (vodCompose != null) {
                            vodCompose.release();
                            vodCompose.init(ShortPublishActivity.this);
                        }

                    }

                    @Override
                    public boolean onIntercept() {
                        return false;
                    }
                });
    }

    /**
     * Updates the counter after each edit; for example, 12 characters show "12/300".
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            tvNum.setText(s.length() + "/300");
        }
    };


    /**
     * The dialog is built once and reused. onCamera opens the video camera and onGallery
     * opens the gallery.
     */
    private void showPhotoDialog() {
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


            });
        }
        if (!photoDialog.isShowing()) {
            photoDialog.show();
        }
    }

    /**
     * Opens the picker for all media types without mixing video and images, with at most
     * maxSelectNum images or one video. The current adapter data is passed in as the preselection,
     * so the result is the whole new selection. Compression is off on Android Q, which is why
     * startImageUpload uploads the transformed path there. Results go to PhotoResultCallback.
     */
    private void openGallery() {

        PictureSelector.create(this).openGallery(PictureMimeType.ofAll())
                .imageEngine(GlideImageEngine.getInstance())
                .theme(R.style.picture_WeChat_style)//xml设置主题
                .isWeChatStyle(true)// 是否开启微信图片选择风格
                .isWithVideoImage(false)//设置是否可以同时选择视频和图片
                .isMaxSelectEnabledMask(true)
                .maxSelectNum(maxSelectNum)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .maxVideoSelectNum(1)// 视频最大选择数量

                .imageSpanCount(4)// 每行显示个数
                .isReturnEmpty(false)// 未选择数据时点击按钮是否可以返回
                .isAndroidQTransform(true)
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .selectionMode(PictureConfig.MULTIPLE)//可设置单选或多选
                .isPreviewImage(true)// 是否可预览图片
                .isPreviewVideo(true)//是否可预览视频
                .isCamera(false)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .isCompress(!SdkVersionUtils.isQ())// 是否压缩
               .compressQuality(80)// 图片压缩后输出质量 0~ 100
                .selectionData(adapter.getData())
                .recordVideoSecond(60)
                .minimumCompressSize(100)
                .forResult(new PhotoResultCallback(adapter, ShortPublishActivity.this));

    }

    /**
     * Opens the custom camera for video only, with recording capped at 60 seconds. The current
     * selection is passed in, and the result goes to the same callback as the gallery.
     */
    private void openCamera() {

        PictureSelector.create(this).openCamera(PictureMimeType.ofVideo())
                .imageEngine(GlideImageEngine.getInstance())
                .theme(R.style.picture_WeChat_style)//xml设置主题
                .isWeChatStyle(true)// 是否开启微信图片选择风格
                .isUseCustomCamera(true)// 是否使用自定义相机样式
                .isAndroidQTransform(true)
                .selectionMode(PictureConfig.MULTIPLE)//可设置单选或多选
                .isPreviewImage(true)

                .isPreviewVideo(true)
                .isCamera(true)// 是否显示拍照按钮

                .isCompress(!SdkVersionUtils.isQ())// 是否压缩

                .compressQuality(80)// 图片压缩后输出质量 0~ 100
                .selectionData(adapter.getData())
                .recordVideoSecond(60)// 视频秒数录制  最大1分钟
                .minimumCompressSize(100)
                .forResult(new PhotoResultCallback(adapter, ShortPublishActivity.this));

    }


    /**
     * Holds the adapter and activity only through weak references, so a result that arrives after
     * they are collected is dropped.
     */
    private static class PhotoResultCallback implements OnResultCallbackListener<LocalMedia> {
        private WeakReference<PublishImageAdapter> adapterRef;
        private WeakReference<ShortPublishActivity> activityRef;

        private PhotoResultCallback(PublishImageAdapter adapter, ShortPublishActivity act) {
            adapterRef = new WeakReference<>(adapter);
            activityRef = new WeakReference<>(act);
        }

        @Override
        public void onResult(List<LocalMedia> result) {

            if(ListUtils.isEmpty(result)){
                return;
            }
            // The media type of the result is judged from its last item.
            LocalMedia localMedia = result.get(result.size() - 1);

            if (adapterRef.get() != null && activityRef.get() != null) {

                // With items already selected, the result replaces the list only when its last
                // item has the same type as the first selected item. For example, adding images to
                // a video shows the "can't mix" toast and keeps the old list.
                if (!ListUtils.isEmpty(adapterRef.get().getData())) {
                    LocalMedia firstSelected = adapterRef.get().getData().get(0);

                    // 已有选择时只接受同类型的媒体
                    if (PictureMimeType.getMimeType(localMedia.getMimeType()) == PictureMimeType.getMimeType(firstSelected.getMimeType())) {
                        adapterRef.get().setList(result);
                        adapterRef.get().notifyDataSetChanged();
                    } else {
                        ToastUtil.showShortToast(activityRef.get(), "不能同时选择图片和视频");
                    }

                } else {
                    // With nothing selected yet, the result decides the mode: video sets
                    // publishType 2 and a limit of 1, and an image sets publishType 1. Any
                    // non-video result gets a limit of 9.
                    int mediaType = PictureMimeType.getMimeType(localMedia.getMimeType());

                    if(activityRef.get()!=null){
                        if (mediaType == PictureConfig.TYPE_VIDEO) {

                            activityRef.get().setPublishType(2);

                        } else if (mediaType == PictureConfig.TYPE_IMAGE) {
                            activityRef.get().setPublishType(1);

                        }
                    }

                    if (mediaType == PictureConfig.TYPE_VIDEO) {

                        adapterRef.get().setSelectMax(1);

                    } else {
                        adapterRef.get().setSelectMax(9);
                    }
                    adapterRef.get().setList(result);
                    adapterRef.get().notifyDataSetChanged();
                }


            }

        }


        @Override
        public void onCancel() {
            Logger.error("ShortPublishActivity" + "PictureSelector Cancel");
        }
    }

    /**
     * Called from PhotoResultCallback to switch between the image chain (1) and the video chain
     * (2).
     */
    public void setPublishType(int publishType) {
        this.publishType = publishType;
    }

    /**
     * Asks the server for new auth for an existing video id and hands it to the compose, which
     * carries on with the same upload.
     */
    private void refreshVideoUploadAuth(String videoId) {
        api.getLittleVideoUploadAuthById(videoId, new RequestCallback<LittleVideoUploadAuthInfo>() {
            @Override
            public void onSuccess(LittleVideoUploadAuthInfo info) {
                if (info != null && vodCompose != null) {
                    int ret = vodCompose.refreshWithUploadAuth(info.getResponse().getUploadAuth());
                    if (ret < 0) {
                        Logger.error("ShortPublishActivity" + "上传参数错误 video path : ");
                    } else {
                        uploadStarted = true;
                    }
                } else {
                    Logger.error("ShortPublishActivity" + "Get video upload auth info failed");
                }
            }

            @Override
            public void onFailure(int code, String message) {
                LoadingDialogManager.getInstance().dismiss();
                Logger.error("ShortPublishActivity" + "onFailure refreshVideoUploadAuth");
            }

            @Override
            public boolean onIntercept() {
                return false;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the picker's result code. The chosen circle arrives as a parcelable under
        // "circle", and its id is kept as a string.
        if (resultCode == 1) {//选择圈子
            if (data != null) {

                CircleCategory.CategoryListBean categoryListBean = data.getParcelableExtra("circle");
                if (categoryListBean != null) {

                    circleId = categoryListBean.getId() + "";
                    tvCircleName.setText("@" + categoryListBean.getName());
                }


            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Resumes only after an upload has started at least once, as the counterpart of the pause
        // in onStop.
        if (uploadStarted) {
            vodCompose.resumeUpload();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (uploadStarted) {
            vodCompose.pauseUpload();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the field after release makes later callbacks skip the compose, since each of
        // them checks it for null.
        if (vodCompose != null) {
            vodCompose.release();
            vodCompose = null;
        }
        // Detaches the watcher so the text field no longer holds a reference to it.
        editContent.removeTextChangedListener(textWatcher);
        textWatcher = null;


    }
}
