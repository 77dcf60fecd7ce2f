/*
 * Collects what a course detail view reads in one object: the course itself, its price info, past
 * users, progress, order count, a VIP record and contact strings. It has no logic of its own. Each
 * getter returns the stored reference, so changes to a returned list are seen by every holder of
 * this object.
 */
package com.meldenix.model.course;

import com.meldenix.model.me.MeVipInfoBean;

import java.util.List;

public class CourseDetail {

    private CourseInfo course_info;
    /**
     * Kept as a String, while order_cnt is an int; nothing here parses it, so callers must convert
     * it themselves.
     */
    private String his_user_cnt;
    private CoursePriceInfo course_price_info;
    private String wechat_app_url;
    /**
     * Stored as a primitive int, so a value that was never set reads as 0.
     */
    private int prog_finish;
    /**
     * Raw List with no element type, so items come back as Object and each reader must cast them.
     */
    private List course_learn;
    private List<String> his_user;
    private String customer_service_wx;
    private MeVipInfoBean vip_info;

    private int order_cnt;

    public int getOrder_cnt() {
        return order_cnt;
    }

    public void setOrder_cnt(int order_cnt) {
        this.order_cnt = order_cnt;
    }

    public String getCustomer_service_wx() {
        return customer_service_wx;
    }

    public void setCustomer_service_wx(String customer_service_wx) {
        this.customer_service_wx = customer_service_wx;
    }

    public List getCourse_learn() {
        return course_learn;
    }

    public void setCourse_learn(List course_learn) {
        this.course_learn = course_learn;
    }

    public int getProg_finish() {
        return prog_finish;
    }

    public void setProg_finish(int prog_finish) {
        this.prog_finish = prog_finish;
    }

    public List<String> getHis_user() {
        return his_user;
    }

    public void setHis_user(List<String> his_user) {
        this.his_user = his_user;
    }

    public CourseInfo getCourse_info() {
        return course_info;
    }

    public void setCourse_info(CourseInfo course_info) {
        this.course_info = course_info;
    }

    public String getHis_user_cnt() {
        return his_user_cnt;
    }

    public void setHis_user_cnt(String his_user_cnt) {
        this.his_user_cnt = his_user_cnt;
    }

    public CoursePriceInfo getCourse_price_info() {
        return course_price_info;
    }

    public void setCourse_price_info(CoursePriceInfo course_price_info) {
        this.course_price_info = course_price_info;
    }

    public String getWechat_app_url() {
        return wechat_app_url;
    }

    public void setWechat_app_url(String wechat_app_url) {
        this.wechat_app_url = wechat_app_url;
    }

    public MeVipInfoBean getVip_info() {
        return vip_info;
    }

    public void setVip_info(MeVipInfoBean vip_info) {
        this.vip_info = vip_info;
    }
}
