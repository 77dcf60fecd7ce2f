/*
 * Wraps one CourseOutLine as course_item; toString embeds that object's own toString, or the text
 * null when unset.
 */
package com.meldenix.model.course;

public class LiveParams {

    private CourseOutLine course_item;

    public CourseOutLine getCourse_item() {
        return course_item;
    }

    public void setCourse_item(CourseOutLine course_item) {
        this.course_item = course_item;
    }

    @Override
    public String toString() {
        return "LiveParams{" +
                "course_item=" + course_item +
                '}';
    }
}
