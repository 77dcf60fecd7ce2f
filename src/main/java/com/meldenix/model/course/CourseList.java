/*
 * Wraps a list of CourseInfo entries; the getter returns the stored list, which stays null until
 * set.
 */
package com.meldenix.model.course;

import java.util.List;

public class CourseList {

    private List<CourseInfo> course_list;

    public List<CourseInfo> getCourse_list() {
        return course_list;
    }

    public void setCourse_list(List<CourseInfo> course_list) {
        this.course_list = course_list;
    }
}
