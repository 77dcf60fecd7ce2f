/*
 * Stand-in for Aliyun short-video's AliyunIVodCompose (com.aliyun.qupai.editor), which no Maven repository serves:
 * the states of a VOD upload and the callback that follows one (see impl.AliyunVodCompose).
 */
package com.aliyun.qupai.editor;

public interface AliyunIVodCompose {

    enum AliyunComposeState {
        STATE_IDLE, STATE_IMAGE_UPLOADING, STATE_VIDEO_UPLOADING
    }

    interface AliyunIVodUploadCallBack {

        void onUploadSucceed();

        void onUploadFailed(String code, String message);

        void onUploadProgress(long uploadedSize, long totalSize);

        void onUploadRetry(String code, String message);

        void onUploadRetryResume();

        /** The upload auth ran out; refreshWithUploadAuth carries on with a new one. */
        void onUploadTokenExpired();
    }
}
