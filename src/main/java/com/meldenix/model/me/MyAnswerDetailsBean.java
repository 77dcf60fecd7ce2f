/*
 * Holds a CourseInfo, a CourseOutLine under item_info, and a list of MyAnswerInfo entries under
 * question_detail. It only stores and returns them.
 */
package com.meldenix.model.me;

import com.meldenix.model.course.CourseInfo;
import com.meldenix.model.course.CourseOutLine;

import java.util.List;

public class MyAnswerDetailsBean {
    private CourseInfo course_info;
    private CourseOutLine item_info;

    private List<MyAnswerInfo> question_detail;

    public CourseInfo getCourse_info() {
        return course_info;
    }

    public void setCourse_info(CourseInfo course_info) {
        this.course_info = course_info;
    }

    public CourseOutLine getItem_info() {
        return item_info;
    }

    public void setItem_info(CourseOutLine item_info) {
        this.item_info = item_info;
    }

    public List<MyAnswerInfo> getQuestion_detail() {
        return question_detail;
    }

    public void setQuestion_detail(List<MyAnswerInfo> question_detail) {
        this.question_detail = question_detail;
    }

    /**
     * Only question_detail appears in the output, without course_info or item_info. A null list
     * prints as null.
     */
    @Override
    public String toString() {
        return "MyAnswerDetailsBean{" +
                "question_detail=" + question_detail +
                '}';
    }
}
