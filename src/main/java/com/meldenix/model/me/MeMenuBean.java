/*
 * Holds coupon, fund and card values with their URLs, plus two lists of MeMenuInfo entries named
 * menu and icon_menu. It is a plain holder with no parceling or checks, and amounts and counts
 * stay as the Strings they were set to.
 */
package com.meldenix.model.me;

import java.util.List;

public class MeMenuBean {

        private String coupon_amount;
        private String coupon_url;
        private String fund_url;
        private String fund_amount;
        private String card_url;
        private String card_count;

        /**
         * Either list is null until set. The getters return this same list object, so a caller's
         * changes to it are seen here.
         */
        private List<MeMenuInfo> menu;
        private List<MeMenuInfo> icon_menu;

    public String getCoupon_amount() {
        return coupon_amount;
    }

    public void setCoupon_amount(String coupon_amount) {
        this.coupon_amount = coupon_amount;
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

    public String getCoupon_url() {
        return coupon_url;
    }

    public void setCoupon_url(String coupon_url) {
        this.coupon_url = coupon_url;
    }

    public List<MeMenuInfo> getMenu() {
        return menu;
    }

    public void setMenu(List<MeMenuInfo> menu) {
        this.menu = menu;
    }

    public List<MeMenuInfo> getIcon_menu() {
        return icon_menu;
    }

    public void setIcon_menu(List<MeMenuInfo> icon_menu) {
        this.icon_menu = icon_menu;
    }

    /**
     * Prints only the menu list. Its entries print as default Object text, because MeMenuInfo does
     * not override toString.
     */
    @Override
    public String toString() {
        return "MeMenuBean{" +
                "menu=" + menu +
                '}';
    }
}
