/*
 * Holds one question thread: its qa_id, its content, a user name and headimgurl, a list of
 * MyAnswerInfo replies, and a notify flag. MyAnswerList collects these items.
 */
package com.meldenix.model.me;

import java.util.List;

public class MyAnswerItem {
    private int qa_id;
    private String content;
    private String user_name;
    private String headimgurl;
    /**
     * Null until set. The getter returns this same list rather than a copy, so a caller's edits
     * change this item.
     */
    private List<MyAnswerInfo> answer_list;//replay
    /**
     * Stays false until setNotify_flag is called.
     */
    private boolean notify_flag;

    public int getQa_id() {
        return qa_id;
    }

    public void setQa_id(int qa_id) {
        this.qa_id = qa_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public List<MyAnswerInfo> getAnswer_list() {
        return answer_list;
    }

    public void setAnswer_list(List<MyAnswerInfo> answer_list) {
        this.answer_list = answer_list;
    }

    public boolean isNotify_flag() {
        return notify_flag;
    }

    public void setNotify_flag(boolean notify_flag) {
        this.notify_flag = notify_flag;
    }

    /**
     * Includes answer_list, so each reply prints through its own toString and a long thread yields
     * a long line.
     */
    @Override
    public String toString() {
        return "MyAnswerItem{" +
                "qa_id=" + qa_id +
                ", content='" + content + '\'' +
                ", user_name='" + user_name + '\'' +
                ", headimgurl='" + headimgurl + '\'' +
                ", answer_list=" + answer_list +
                ", notify_flag=" + notify_flag +
                '}';
    }
}
