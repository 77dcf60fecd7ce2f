package com.meldenix.model.me;

/**
 * Payment parameters from the server. data is the signed Alipay order string.
 */
public class PayParamsBean {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
