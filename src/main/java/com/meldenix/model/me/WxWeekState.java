/*
 * Holds two status flags as Strings, so the codes noted beside each field arrive as text such as
 * "1" and must be compared as strings.
 */
package com.meldenix.model.me;

public class WxWeekState {
    private String subscribe;//(0:未关注微信公众号,1:已关注微信公众号)
    private String week_msg_flag;//(1:绝活推送开关打开,0:绝活推送开关关闭)

    public String getSubscribe() {
        return subscribe;
    }

    public void setSubscribe(String subscribe) {
        this.subscribe = subscribe;
    }

    public String getWeek_msg_flag() {
        return week_msg_flag;
    }

    public void setWeek_msg_flag(String week_msg_flag) {
        this.week_msg_flag = week_msg_flag;
    }
}
