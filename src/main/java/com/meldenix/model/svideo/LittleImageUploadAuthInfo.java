/*
 * Image upload credentials: the outer object holds a nested response object, which ResponseBean
 * maps onto three strings, the upload target, its authorisation and the resulting image address.
 * Address and auth can be replaced from code, while imageURL is read-only.
 */
package com.meldenix.model.svideo;

import com.google.gson.annotations.SerializedName;

/**
 * Upload credentials for one image, as issued by the Aliyun VOD upload API and wrapped in
 * response.
 */
public class LittleImageUploadAuthInfo {
    private ResponseBean response;

    public ResponseBean getResponse() {
        return response;
    }

    public void setResponse(ResponseBean response) {
        this.response = response;
    }

    /**
     * Aliyun names these keys in upper camel case (UploadAddress, UploadAuth, ImageURL); the
     * lower camel spelling is accepted too.
     */
    public static class ResponseBean {
        @SerializedName(value = "UploadAddress", alternate = {"uploadAddress"})
        private String uploadAddress;
        @SerializedName(value = "UploadAuth", alternate = {"uploadAuth"})
        private String uploadAuth;
        /**
         * Gson tries each listed name; if the JSON holds more than one of them, the one read last
         * wins.
         */
        @SerializedName(value = "ImageURL", alternate = {"imageURL", "imageUrl"})
        private String imageURL;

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

        public String getImageURL() {
            return imageURL;
        }
    }
}
