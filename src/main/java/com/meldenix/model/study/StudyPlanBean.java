package com.meldenix.model.study;

import com.meldenix.model.course.CourseInfo;

import java.util.List;

/**
 * All the lists stay null until they are set, so callers must check for null before
 * iterating or reading sizes.
 */
public class StudyPlanBean {

    private List<CourseInfo> recommend_list;
    private List<CourseInfo> live_list;
    private List<StudyAdBean> ad_list;
    private List<StudyProgressbean> course_list;

    public List<CourseInfo> getRecommend_list() {
        return recommend_list;
    }

    public void setRecommend_list(List<CourseInfo> recommend_list) {
        this.recommend_list = recommend_list;
    }

    public List<CourseInfo> getLive_list() {
        return live_list;
    }

    public void setLive_list(List<CourseInfo> live_list) {
        this.live_list = live_list;
    }

    public List<StudyAdBean> getAd_list() {
        return ad_list;
    }

    public void setAd_list(List<StudyAdBean> ad_list) {
        this.ad_list = ad_list;
    }

    public List<StudyProgressbean> getCourse_list() {
        return course_list;
    }
}
