/*
 * Pairs a CourseInfo list with an int type that getItemType reports, so a multi-item adapter can
 * pick a row layout per list; the list can be read but only set through the constructor.
 */
package com.meldenix.model.study;

import com.meldenix.model.course.CourseInfo;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class StudySplitBean implements MultiItemEntity {
    public static final int STUDY_LIVE = 1;
    public static final int STUDY_VOD = 2;
    private int type;
    private List<CourseInfo> courseInfoList;

    /**
     * type is not checked against STUDY_LIVE or STUDY_VOD; any int is accepted.
     */
    public StudySplitBean(int type, List<CourseInfo> courseInfoList) {
        this.type = type;
        this.courseInfoList = courseInfoList;
    }

    @Override
    public int getItemType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<CourseInfo> getCourseInfoList() {
        return courseInfoList;
    }
}
