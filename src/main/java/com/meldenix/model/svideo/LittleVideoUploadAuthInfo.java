/*
 * Video upload credentials: the outer object holds a nested response object, which ResponseBean
 * maps onto the upload target, its authorisation and the id of the video being uploaded. Address
 * and auth can be replaced from code, for example with refreshed values, while videoId is
 * read-only.
 */
package com.meldenix.model.svideo;

import com.google.gson.annotations.SerializedName;

/**
 * Upload credentials for one video, as issued (or refreshed by video id) by the Aliyun VOD upload
 * API and wrapped in response.
 */
public class LittleVideoUploadAuthInfo {
    private ResponseBean response;

    public ResponseBean getResponse() {
        return response;
    }

    public void setResponse(ResponseBean response) {
        this.response = response;
    }

    /**
     * Aliyun names these keys in upper camel case (UploadAddress, UploadAuth, VideoId); the lower
     * camel spelling is accepted too.
     */
    public static class ResponseBean {
        /**
         * Gson tries each listed name; if the JSON holds both spellings, the one read last wins.
         */
        @SerializedName(value = "UploadAddress", alternate = {"uploadAddress"})
        private String uploadAddress;
        @SerializedName(value = "UploadAuth", alternate = {"uploadAuth"})
        private String uploadAuth;
        @SerializedName(value = "VideoId", alternate = {"videoId"})
        private String videoId;

        public String getUploadAddress() {
            return uploadAddress;
        }

        public void setUploadAddress(String uploadAddress) {
            this.uploadAddress = uploadAddress;
        }

        public String getUploadAuth() {
            return uploadAuth;
        }

        public void setUploadAuth(String uploadAuth) {
            this.uploadAuth = uploadAuth;
        }

        public String getVideoId() {
            return videoId;
        }
    }
}
