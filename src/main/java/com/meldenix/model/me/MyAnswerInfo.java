/*
 * Mutable thread entry used as a multi-type list item: its type field does double duty as the
 * entry kind and the adapter's view type, so each of the two kinds can get its own layout.
 */
package com.meldenix.model.me;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One entry of a question thread: type 1 is the question or a follow-up, type 2 an answer.
 * getItemType hands back type, so the entry kind and the item type are the same number.
 */
public class MyAnswerInfo implements MultiItemEntity {
    private int course_id;
    private int item_id;
    private String content;
    private int type;

    public int getCourse_id() {
        return course_id;
    }

    public void setCourse_id(int course_id) {
        this.course_id = course_id;
    }

    public int getItem_id() {
        return item_id;
    }

    public void setItem_id(int item_id) {
        this.item_id = item_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Because the item type is read from type on each call, changing it through setType also
     * changes the layout the entry is given.
     */
    @Override
    public int getItemType() {
        return type;
    }

    /**
     * Prints all four fields for logging; content is quoted and a null content shows as 'null'.
     */
    @Override
    public String toString() {
        return "MyAnswerInfo{" +
                "course_id=" + course_id +
                ", item_id=" + item_id +
                ", content='" + content + '\'' +
                ", type=" + type +
                '}';
    }
}
