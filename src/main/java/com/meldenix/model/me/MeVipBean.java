/*
 * Holds coupon, fund and card values with their link addresses, plus a nested MeVipInfoBean. It is
 * a plain holder with no parceling, and all amounts and counts are Strings rather than numbers.
 */
package com.meldenix.model.me;

public class MeVipBean {
    private String coupon_amount;//优惠券数量
    private String coupon_url;//优惠券跳转地址
    private String fund_url;//现金返还
    /**
     * Kept as a String, unlike the int fund_amount in LoginUserInfo, so any arithmetic first needs
     * the caller to parse it.
     */
    private String fund_amount;
    private String card_url;//随行卡领取和跳转地址
    private String card_count;
    /**
     * Null until set. toString then prints vip_info=null; otherwise it embeds MeVipInfoBean's own
     * toString text.
     */
    private MeVipInfoBean vip_info;


    public String getCoupon_amount() {
        return coupon_amount;
    }

    public void setCoupon_amount(String coupon_amount) {
        this.coupon_amount = coupon_amount;
    }

    public String getCoupon_url() {
        return coupon_url;
    }

    public void setCoupon_url(String coupon_url) {
        this.coupon_url = coupon_url;
    }

    public String getFund_url() {
        return fund_url;
    }

    public void setFund_url(String fund_url) {
        this.fund_url = fund_url;
    }

    public String getFund_amount() {
        return fund_amount;
    }

    public void setFund_amount(String fund_amount) {
        this.fund_amount = fund_amount;
    }

    public String getCard_url() {
        return card_url;
    }

    public void setCard_url(String card_url) {
        this.card_url = card_url;
    }

    public String getCard_count() {
        return card_count;
    }

    public void setCard_count(String card_count) {
        this.card_count = card_count;
    }

    public MeVipInfoBean getVip_info() {
        return vip_info;
    }

    public void setVip_info(MeVipInfoBean vip_info) {
        this.vip_info = vip_info;
    }

    /**
     * A null String field prints as 'null' inside its quotes, for example coupon_url='null'.
     */
    @Override
    public String toString() {
        return "MeVipBean{" +
                "coupon_amount='" + coupon_amount + '\'' +
                ", coupon_url='" + coupon_url + '\'' +
                ", fund_url='" + fund_url + '\'' +
                ", fund_amount='" + fund_amount + '\'' +
                ", card_url='" + card_url + '\'' +
                ", card_count='" + card_count + '\'' +
                ", vip_info=" + vip_info +
                '}';
    }
}
