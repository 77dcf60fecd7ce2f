/*
 * Holds a topic total, a personal URL string and a list of LittleTopicListBean entries, each with
 * a plain getter and setter.
 */
package com.meldenix.model.svideo;

import java.util.List;

public class LittleVideoInfo {
    /**
     * topic_total is stored on its own and not derived from topic_list, so it may differ from the
     * list's size.
     */
    private int topic_total;
    private String personal_url;
    private List<LittleTopicListBean> topic_list;

    public int getTopic_total() {
        return topic_total;
    }

    public void setTopic_total(int topic_total) {
        this.topic_total = topic_total;
    }

    public List<LittleTopicListBean> getTopic_list() {
        return topic_list;
    }

    public void setTopic_list(List<LittleTopicListBean> topic_list) {
        this.topic_list = topic_list;
    }

    public String getPersonal_url() {
        return personal_url;
    }

    public void setPersonal_url(String personal_url) {
        this.personal_url = personal_url;
    }
}
