/*
 * Wraps a single MyAnswerInfo record under qa_item.
 */
package com.meldenix.model.course;

import com.meldenix.model.me.MyAnswerInfo;

public class CoursePostAnswer {

    private MyAnswerInfo qa_item;

    public MyAnswerInfo getQa_item() {
        return qa_item;
    }

    public void setQa_item(MyAnswerInfo qa_item) {
        this.qa_item = qa_item;
    }

    /**
     * Prints qa_item through its own toString, or null when it is unset.
     */
    @Override
    public String toString() {
        return "CoursePostAnswer{" +
                "qa_item=" + qa_item +
                '}';
    }
}
