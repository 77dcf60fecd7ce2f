/*
 * Read-only payment parameters filled by deserialization; only data has a setter. The WeChat
 * fields are all Strings, kept exactly as received so they can be handed to the pay request
 * unchanged.
 */
package com.meldenix.model.me;

import com.google.gson.annotations.SerializedName;

/**
 * Payment parameters from the server. data is the signed Alipay order string; the other fields
 * are WeChat's pay request (appid, partnerid, prepayid, package, noncestr, timestamp, sign).
 */
public class PayParamsBean {
    private String data;
    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * package is a Java keyword, so the JSON key is mapped onto packageValue here; dropping the
     * annotation would leave the field always null.
     */
    @SerializedName("package")
    private String packageValue;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
