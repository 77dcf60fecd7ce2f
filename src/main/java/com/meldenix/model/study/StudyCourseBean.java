/*
 * Carries three CourseInfo lists, a recommendation text and an int type for one row of a
 * multi-type list. getItemType returns that type, and a BaseRecyclerViewAdapterHelper multi-item
 * adapter reads it to choose the row's layout. So setType must be called before the item reaches
 * such an adapter, or the item reports 0. Every list and the text stay null until their setters
 * run.
 */
package com.meldenix.model.study;

import com.meldenix.model.course.CourseInfo;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class StudyCourseBean implements MultiItemEntity {
    /**
     * These are the expected type values, but setType accepts any int and never checks it against
     * them.
     */
    public static final int STUDY_LIVE = 1;
    public static final int STUDY_VOD = 2;
    private int type;
    private List<CourseInfo> soon_live;
    private List<CourseInfo> course_list;
    private List<CourseInfo> recommend_list;
    private String recommend_text;

    public List<CourseInfo> getSoon_live() {
        return soon_live;
    }

    public void setSoon_live(List<CourseInfo> soon_live) {
        this.soon_live = soon_live;
    }

    public List<CourseInfo> getCourse_list() {
        return course_list;
    }

    public void setCourse_list(List<CourseInfo> course_list) {
        this.course_list = course_list;
    }

    public List<CourseInfo> getRecommend_list() {
        return recommend_list;
    }

    public void setRecommend_list(List<CourseInfo> recommend_list) {
        this.recommend_list = recommend_list;
    }

    @Override
    public String toString() {
        // recommend_text is left out of this string, so it won't show when the object is logged.
        return "StudyCourseBean{" +
                "type=" + type +
                ", soon_live=" + soon_live +
                ", course_list=" + course_list +
                ", recommend_list=" + recommend_list +
                '}';
    }

    @Override
    public int getItemType() {
        return type;
    }

    public void setType(int type) {

        this.type = type;
    }

    public String getRecommend_text() {
        return recommend_text;
    }

    public void setRecommend_text(String recommend_text) {
        this.recommend_text = recommend_text;
    }
}
