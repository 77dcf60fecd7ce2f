/*
 * Pairs a pay type code with a PayParamsBean. toString prints both, embedding the parameters' own
 * text or null.
 */
package com.meldenix.model.me;

public class PayCodeBean {
    /**
     * Only the codes 0 and 1 are noted. An unset field reads as 0.
     */
    private int pay_type; // 0表示二维码, 1表示微信小程序支付
    private PayParamsBean pay_params;


    public int getPay_type() {
        return pay_type;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }

    public PayParamsBean getPay_params() {
        return pay_params;
    }

    public void setPay_params(PayParamsBean pay_params) {
        this.pay_params = pay_params;
    }


    @Override
    public String toString() {
        return "PayCodeBean{" +
                "pay_type=" + pay_type +
                ", pay_params=" + pay_params +
                '}';
    }
}
