/*
 * Holds the strings for a membership card: several poster strings, a type code and a message. It
 * is a plain holder, and its toString text is embedded whenever an enclosing MeVipBean is printed.
 */
package com.meldenix.model.me;

public class MeVipInfoBean {
    private String vip_poster_pad;
    /**
     * Stored as a String, so the codes listed beside it arrive as text such as "2" and must be
     * compared as strings or parsed first.
     */
    private String vip_type;//会员类型 '1  试学 2 半年卡 3 1年卡 4 429元 5 860元',
    private String vip_poster_url;//vip图片
    private String vip_poster;//会员卡图
    private String vip_poster_msg;//会员信息

    public String getVip_poster_pad() {
        return vip_poster_pad;
    }

    public void setVip_poster_pad(String vip_poster_pad) {
        this.vip_poster_pad = vip_poster_pad;
    }

    public String getVip_type() {
        return vip_type;
    }

    public void setVip_type(String vip_type) {
        this.vip_type = vip_type;
    }

    public String getVip_poster_url() {
        return vip_poster_url;
    }

    public void setVip_poster_url(String vip_poster_url) {
        this.vip_poster_url = vip_poster_url;
    }

    public String getVip_poster() {
        return vip_poster;
    }

    public void setVip_poster(String vip_poster) {
        this.vip_poster = vip_poster;
    }

    public String getVip_poster_msg() {
        return vip_poster_msg;
    }

    public void setVip_poster_msg(String vip_poster_msg) {
        this.vip_poster_msg = vip_poster_msg;
    }

    /**
     * Every field is quoted in the output, and a null field prints as 'null'.
     */
    @Override
    public String toString() {
        return "MeVipInfoBean{" +
                "vip_poster_pad='" + vip_poster_pad + '\'' +
                ", vip_type='" + vip_type + '\'' +
                ", vip_poster_url='" + vip_poster_url + '\'' +
                ", vip_poster='" + vip_poster + '\'' +
                ", vip_poster_msg='" + vip_poster_msg + '\'' +
                '}';
    }
}
