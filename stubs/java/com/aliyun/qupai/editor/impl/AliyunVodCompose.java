/*
 * Stand-in for Aliyun short-video's AliyunVodCompose (com.aliyun.qupai.editor.impl), the upload of images and
 * videos to Aliyun VOD, which no Maven repository serves and which sends them to Aliyun's storage. Plain stand-in:
 * nothing is sent. An upload with an empty file path, address or auth is refused (a negative return); otherwise it
 * runs on the main thread: a file that exists reports its size as progress and then success, a missing file reports
 * failure. While an upload runs the state is STATE_IMAGE_UPLOADING or STATE_VIDEO_UPLOADING (still so inside the
 * callback), then STATE_IDLE. pauseUpload holds a running upload until resumeUpload; release drops it, and a
 * released compose refuses uploads until init binds it again.
 */
package com.aliyun.qupai.editor.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.aliyun.qupai.editor.AliyunIVodCompose;

import java.io.File;

public class AliyunVodCompose implements AliyunIVodCompose {

    private static final int ERROR_INVALID_ARGUMENT = -1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private AliyunComposeState state = AliyunComposeState.STATE_IDLE;
    private Runnable upload;
    private boolean paused;
    private String uploadAuth;

    AliyunVodCompose() {
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public AliyunComposeState getState() {
        return state;
    }

    public int uploadImageWithVod(String imagePath, String uploadAddress, String uploadAuth,
                                  AliyunIVodUploadCallBack callback) {
        return startUpload(AliyunComposeState.STATE_IMAGE_UPLOADING, imagePath, uploadAddress, uploadAuth, callback);
    }

    public int uploadVideoWithVod(String videoPath, String uploadAddress, String uploadAuth,
                                  AliyunIVodUploadCallBack callback) {
        return startUpload(AliyunComposeState.STATE_VIDEO_UPLOADING, videoPath, uploadAddress, uploadAuth, callback);
    }

    /** Carries on the running upload with a new auth. */
    public int refreshWithUploadAuth(String uploadAuth) {
        if (TextUtils.isEmpty(uploadAuth)) {
            return ERROR_INVALID_ARGUMENT;
        }
        // The new auth is only stored: nothing in this stub reads uploadAuth, and
        // onUploadTokenExpired is never called. In the SDK, refreshing the auth resumes an upload
        // that stopped because its token expired.
        this.uploadAuth = uploadAuth;
        return 0;
    }

    public void pauseUpload() {
        if (upload != null && !paused) {
            // A pause can only hold the upload before its single post runs, because once run
            // starts the whole upload ends in that call. The SDK pauses a transfer that is already
            // under way.
            paused = true;
            handler.removeCallbacks(upload);
        }
    }

    public void resumeUpload() {
        if (upload != null && paused) {
            paused = false;
            handler.post(upload);
        }
    }

    public void release() {
        if (upload != null) {
            handler.removeCallbacks(upload);
        }
        upload = null;
        paused = false;
        state = AliyunComposeState.STATE_IDLE;
        context = null;
    }

    private int startUpload(AliyunComposeState uploadState, String path, String uploadAddress, String uploadAuth,
                            AliyunIVodUploadCallBack callback) {
        if (context == null || TextUtils.isEmpty(path) || TextUtils.isEmpty(uploadAddress)
                || TextUtils.isEmpty(uploadAuth) || callback == null) {
            return ERROR_INVALID_ARGUMENT;
        }
        if (upload != null) {
            handler.removeCallbacks(upload);
        }
        this.uploadAuth = uploadAuth;
        state = uploadState;
        paused = false;
        final File file = new File(path);
        upload = new Runnable() {
            @Override
            public void run() {
                if (upload != this) {
                    return;
                }
                if (file.isFile()) {
                    callback.onUploadProgress(file.length(), file.length());
                    callback.onUploadSucceed();
                } else {
                    callback.onUploadFailed("FILE_NOT_EXIST", "file not found: " + file.getPath());
                }
                if (upload == this) {
                    upload = null;
                    state = AliyunComposeState.STATE_IDLE;
                }
            }
        };
        handler.post(upload);
        return 0;
    }
}
