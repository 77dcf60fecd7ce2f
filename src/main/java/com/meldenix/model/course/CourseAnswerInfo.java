/*
 * Pairs one course outline entry with the question-and-answer items attached to it; callers set
 * and read both references directly.
 */
package com.meldenix.model.course;

import com.meldenix.model.me.MyAnswerItem;

import java.util.List;

public class CourseAnswerInfo {

    private List<MyAnswerItem> qa;
    private CourseOutLine course_item;

    public List<MyAnswerItem> getQa() {
        return qa;
    }

    public void setQa(List<MyAnswerItem> qa) {
        this.qa = qa;
    }

    public CourseOutLine getCourse_item() {
        return course_item;
    }

    public void setCourse_item(CourseOutLine course_item) {
        this.course_item = course_item;
    }

    /**
     * Prints both fields through their own toString, so a null list or item shows as the text
     * null.
     */
    @Override
    public String toString() {
        return "CourseAnswerInfo{" +
                "qa=" + qa +
                ", course_item=" + course_item +
                '}';
    }
}
